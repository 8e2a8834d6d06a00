#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for, run by pom.xml (exec-maven-plugin).

  main: unpacks the AARs that Maven copied (their classes.jar and libs/*.jar into
        target/classes, the one folder that kotlinc, javac and surefire all read),
        rewrites their res/ for Debian's aapt 1, links them with the app's manifest
        and res/ against Android's framework-res.apk, writes the R classes (one id
        space: the app's packages get every symbol, each library package its own
        R.txt's symbols) and compiles them into target/classes, and leaves
        target/resources.ap_, the resource apk that Robolectric loads.
  test: unpacks the classes of test-only AARs into target/test-classes.

Skips its work when nothing it reads has changed since the last run.
"""
import argparse
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
MANIFEST = ROOT / 'src/main/AndroidManifest.xml'
RES = ROOT / 'src/main/res'
ASSETS = ROOT / 'src/main/assets'
APP_PACKAGE = 'com.garsaren.glow.app'
# The packages whose code uses R (imported, or unqualified in the package itself):
# each gets the whole R of the app, as the modules' R classes did in one app.
OWN_R_PACKAGES = [
    APP_PACKAGE,
    'com.garsaren.glow.business.ad.impl',
    'com.garsaren.glow.business.conversation.impl',
    'com.garsaren.glow.business.discovery.impl',
    'com.garsaren.glow.business.guide.impl',
    'com.garsaren.glow.business.home.impl',
    'com.garsaren.glow.business.notice.impl',
    'com.garsaren.glow.business.npc.impl',
    'com.garsaren.glow.business.setting.api',
    'com.garsaren.glow.business.setting.impl',
    'com.garsaren.glow.business.share.impl',
    'com.garsaren.glow.business.topic.impl',
    'com.garsaren.glow.business.ugc.api',
    'com.garsaren.glow.business.ugc.impl',
    'com.garsaren.glow.business.user.impl',
    'com.garsaren.glow.business.web.impl',
    'com.garsaren.glow.common.util',
    'com.garsaren.glow.scaffold',
    'unnamed',
]
# Android 11 (API 30) and later resources need a newer aapt than Debian's.
NEWER_API = re.compile(r'-v(\d+)(-|$)')
SKIPPED_JAR_ENTRIES = re.compile(r'(^|/)module-info\.class$|^META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$')


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('failed: ' + ' '.join(str(c) for c in cmd[:3]) + ' ...')
    return result.stdout


def list_aars(folder):
    return sorted(Path(folder).rglob('*.aar')) if Path(folder).is_dir() else []


def stamp_of(paths, extra=''):
    digest = hashlib.sha256(extra.encode())
    for path in paths:
        stat = path.stat()
        digest.update(f'{path}:{stat.st_size}:{stat.st_mtime_ns}\n'.encode())
    return digest.hexdigest()


def tree_files(folder):
    return sorted(p for p in Path(folder).rglob('*') if p.is_file()) if Path(folder).is_dir() else []


def unpack_classes(aar, classes_dir):
    """Copies the classes of an AAR (classes.jar and libs/*.jar) into classes_dir."""
    with zipfile.ZipFile(aar) as outer:
        for name in outer.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with outer.open(name) as data, zipfile.ZipFile(data) as jar:
                    for entry in jar.infolist():
                        if entry.is_dir() or SKIPPED_JAR_ENTRIES.search(entry.filename):
                            continue
                        target = classes_dir / entry.filename
                        target.parent.mkdir(parents=True, exist_ok=True)
                        with jar.open(entry) as src, open(target, 'wb') as dst:
                            shutil.copyfileobj(src, dst)


class Library:
    def __init__(self, aar, work):
        self.aar = aar
        self.name = aar.stem
        self.dir = work / self.name
        self.res = self.dir / 'res'
        self.package = None
        self.symbols = []

    def unpack(self):
        self.dir.mkdir(parents=True)
        with zipfile.ZipFile(self.aar) as z:
            for name in z.namelist():
                if name.startswith('res/') or name in ('R.txt', 'AndroidManifest.xml'):
                    if not name.endswith('/'):
                        z.extract(name, self.dir)
        manifest = self.dir / 'AndroidManifest.xml'
        if manifest.exists():
            self.package = re.search(r'package="([^"]+)"', manifest.read_text()).group(1)
        r_txt = self.dir / 'R.txt'
        if r_txt.exists():
            self.symbols = read_symbols(r_txt)
        if self.res.is_dir():
            for folder in list(self.res.iterdir()):
                m = NEWER_API.search(folder.name)
                if m and int(m.group(1)) >= 30:
                    shutil.rmtree(folder)
            if not any(self.res.iterdir()):
                self.res.rmdir()


def read_symbols(r_txt):
    """The lines of an R.txt, each as (java type, resource type, name, value text)."""
    return [tuple(line.split(' ', 3)) for line in r_txt.read_text().splitlines() if line.strip()]


# --- aapt 1 rewrites -------------------------------------------------------------

MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
ID_ITEM = re.compile(r'<id\s+name="([^"]+)"\s*/>')
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>')
STYLEABLE = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)
ANDROID_ATTR = re.compile(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
LSTAR_ATTR = re.compile(r'\s*<attr\s+name="android:lStar"\s*/>')
LSTAR_XML = re.compile(r'\s+android:lStar="[^"]*"')
LSTAR_ITEM = re.compile(r'\s*<item\s+name="android:lStar"\s*>[^<]*</item>')


def collect_macros(libraries):
    macros = {}
    for lib in libraries:
        for values in (lib.res.glob('values*/*.xml') if lib.res.is_dir() else []):
            for name, body in MACRO_DEF.findall(values.read_text(encoding='utf-8')):
                macros[name] = body.strip()
    return macros


def expand_macros(text, macros):
    for _ in range(5):
        text, count = MACRO_REF.subn(lambda m: macros[m.group(1)], text)
        if not count:
            break
    return text


def rewrite_styleable(block):
    block = LSTAR_ATTR.sub('', block)
    return ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), block)


def rewrite_res(res, macros):
    for path in res.rglob('*.xml'):
        text = path.read_text(encoding='utf-8')
        new = text
        folder = path.parent.name
        if folder.startswith('values'):
            new = MACRO_DEF.sub('', new)
            new = ID_ITEM.sub(r'<item type="id" name="\1"/>', new)
            new = PERCENT_DIMEN.sub(r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = STYLEABLE.sub(lambda m: rewrite_styleable(m.group(0)), new)
            new = LSTAR_ITEM.sub('', new)
        elif folder.startswith('layout'):
            new = re.sub(r'"@id/', '"@+id/', new)
        new = LSTAR_XML.sub('', new)
        new = expand_macros(new, macros)
        if new != text:
            path.write_text(new, encoding='utf-8')


# --- R classes ---------------------------------------------------------------------

def read_app_symbols(r_txt):
    return {(res_type, name): (java_type, value) for java_type, res_type, name, value in read_symbols(r_txt)}


def java_value(java_type, value):
    if java_type == 'int[]':
        return 'new int[] ' + value
    return value


def write_r_class(package, entries, out_dir):
    """entries: {res_type: [(java_type, name, value)]}"""
    lines = [f'package {package};', '', '/** Written by tools/android_build.py from aapt\'s R.txt. */',
             'public final class R {']
    for res_type in sorted(entries):
        lines.append(f'  public static final class {res_type} {{')
        for java_type, name, value in entries[res_type]:
            lines.append(f'    public static final {java_type} {name} = {java_value(java_type, value)};')
        lines.append('  }')
    lines.append('}')
    path = out_dir / package.replace('.', '/') / 'R.java'
    path.parent.mkdir(parents=True, exist_ok=True)
    path.write_text('\n'.join(lines) + '\n')
    return path


def library_entries(lib, table):
    entries = {}
    for java_type, res_type, name, _ in lib.symbols:
        found = table.get((res_type, name))
        if found and found[0] == java_type:
            value = found[1]
        else:
            # Dropped by the aapt 1 rewrite (API 30+ only): still declared, so classes load.
            value = '{ }' if java_type == 'int[]' else '0'
        if res_type == 'styleable' and name.endswith('_android_lStar') and java_type == 'int':
            lstar = table.get(('styleable', name[:-len('_android_lStar')] + '_lStar'))
            value = lstar[1] if lstar else value
        entries.setdefault(res_type, []).append((java_type, name, value))
    return entries


def main_build(args):
    out = Path(args.out)
    work = out / 'android'
    classes = out / 'classes'
    aars = list_aars(args.aars)
    inputs = aars + [MANIFEST] + tree_files(RES) + tree_files(ASSETS) + [Path(__file__)]
    stamp = stamp_of(inputs, args.framework)
    stamp_file = work / 'stamp'
    apk = out / 'resources.ap_'
    if stamp_file.exists() and stamp_file.read_text() == stamp and apk.exists() \
            and (classes / APP_PACKAGE.replace('.', '/') / 'R.class').exists():
        print('android_build: up to date')
        return
    shutil.rmtree(work, ignore_errors=True)
    work.mkdir(parents=True)
    # New resource ids: nothing compiled against the old R classes may stay.
    shutil.rmtree(classes, ignore_errors=True)
    classes.mkdir(parents=True)

    libraries = []
    for aar in aars:
        unpack_classes(aar, classes)
        lib = Library(aar, work / 'aar')
        lib.unpack()
        libraries.append(lib)
    macros = collect_macros(libraries)
    for lib in libraries:
        if lib.res.is_dir():
            rewrite_res(lib.res, macros)

    gen = work / 'gen'
    symbols = work / 'symbols'
    gen.mkdir()
    symbols.mkdir()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', str(MANIFEST),
           '-I', args.framework, '-J', str(gen), '--output-text-symbols', str(symbols), '-F', str(apk)]
    if RES.is_dir():
        cmd += ['-S', str(RES)]
    for lib in libraries:
        if lib.res.is_dir():
            cmd += ['-S', str(lib.res)]
    if ASSETS.is_dir():
        cmd += ['-A', str(ASSETS)]
    run(cmd)

    table = read_app_symbols(symbols / 'R.txt')
    every = {}
    for (res_type, name), (java_type, value) in sorted(table.items()):
        every.setdefault(res_type, []).append((java_type, name, value))
    r_src = work / 'r-src'
    sources = [write_r_class(package, every, r_src) for package in OWN_R_PACKAGES]
    written = set(OWN_R_PACKAGES)
    for lib in libraries:
        if lib.package and lib.symbols and lib.package not in written:
            written.add(lib.package)
            sources.append(write_r_class(lib.package, library_entries(lib, table), r_src))
    run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', str(classes)] + [str(s) for s in sources])
    # Robolectric reads the assets from a folder (test_config.properties names this one).
    shutil.copytree(ASSETS, work / 'assets') if ASSETS.is_dir() else (work / 'assets').mkdir()
    stamp_file.write_text(stamp)
    print(f'android_build: {len(libraries)} AARs, {len(table)} resources, R for {len(written)} packages')


def test_build(args):
    out = Path(args.out)
    main_aars = {p.name for p in list_aars(out / 'aars')}
    test_classes = out / 'test-classes'
    test_classes.mkdir(parents=True, exist_ok=True)
    for aar in list_aars(args.aars):
        if aar.name not in main_aars:
            unpack_classes(aar, test_classes)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('mode', choices=['main', 'test'])
    parser.add_argument('--aars', required=True)
    parser.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
    parser.add_argument('--out', required=True)
    args = parser.parse_args()
    main_build(args) if args.mode == 'main' else test_build(args)


if __name__ == '__main__':
    main()
