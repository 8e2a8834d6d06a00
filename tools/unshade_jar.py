#!/usr/bin/env python3
"""Rewrites a Kotlin compiler plugin jar built for kotlin-compiler-embeddable (which
relocates IntelliJ's classes under org.jetbrains.kotlin.com.intellij) so that it runs
in kotlin-maven-plugin, which loads the unrelocated kotlin-compiler.

Usage: unshade_jar.py IN.jar OUT.jar   (run by pom.xml for kotlin-parcelize-compiler)
Only the constant pools of the class files change; everything else is copied as is.
"""
import struct
import sys
import zipfile

OLD, NEW = b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/'
OLD_DOTTED, NEW_DOTTED = b'org.jetbrains.kotlin.com.intellij.', b'com.intellij.'
# Bytes after the tag of each constant-pool entry kind that is not Utf8 (tag 1).
FIXED_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite_class(data):
    count = struct.unpack_from('>H', data, 8)[0]
    out = bytearray(data[:10])
    pos, index = 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            text = data[pos + 3:pos + 3 + length].replace(OLD, NEW).replace(OLD_DOTTED, NEW_DOTTED)
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            size = FIXED_SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
        index += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out)


def main(source, target):
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(target, 'w', zipfile.ZIP_DEFLATED) as zout:
        for entry in zin.infolist():
            data = zin.read(entry)
            if entry.filename.endswith('.class'):
                data = rewrite_class(data)
            zout.writestr(entry, data)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
