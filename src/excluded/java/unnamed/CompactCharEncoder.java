package unnamed;

/**
 * Encodes spaces, digits and lowercase letters as one char, other ASCII chars as a
 * marker char followed by an offset, and chars above 0x7F as a two-char prefix followed
 * by the encoding of the char lowered by 128.
 */
public final class CompactCharEncoder extends CharEncoder {
  @Override
  public int encodeChar(char ch, StringBuilder encodeString) {
    if (ch == ' ') {
      encodeString.append('\u0003');
      return 1;
    }

    if (ch >= '0' && ch <= '9') {
      encodeString.append((char) (ch - '0' + 4));
      return 1;
    }

    if (ch >= 'a' && ch <= 'z') {
      encodeString.append((char) (ch - 'a' + 14));
      return 1;
    }

    // Control chars: marker 0 followed by the char itself.
    if (ch < ' ') {
      encodeString.append('\0');
      encodeString.append((char) ch);
      return 2;
    }

    if (ch <= '/') {
      encodeString.append('\u0001');
      encodeString.append((char) (ch - '!'));
      return 2;
    }

    if (ch <= '@') {
      encodeString.append('\u0001');
      encodeString.append((char) (ch - ':' + 15));
      return 2;
    }

    if (ch >= '[' && ch <= '_') {
      encodeString.append('\u0001');
      encodeString.append((char) (ch - '[' + 22));
      return 2;
    }

    if (ch == '`') {
      encodeString.append('\u0002');
      encodeString.append((char) 0);
      return 2;
    }

    if (ch <= 'Z') {
      encodeString.append('\u0002');
      encodeString.append((char) (ch - 'A' + 1));
      return 2;
    }

    if (ch <= 0x7F) {
      encodeString.append('\u0002');
      encodeString.append((char) (ch - '{' + 27));
      return 2;
    }

    encodeString.append('\u0001')
        .append('\u001e');

    // Encode the remainder recursively after lowering the char by 128.
    ch -= 128;
    return 2 + encodeChar(ch, encodeString);
  }

  @Override
  public int getMaxEncodedLength() {
    return 2;
  }
}
