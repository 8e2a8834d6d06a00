/*
 * Packs characters from space to '^' into 6-bit values, writing every four values as three
 * codewords. After each full group, a look-ahead checks whether the next block still suits this
 * mode; if not, it sets mode 0 and stops. The leftover values, with 31 appended, go to
 * encodeRemaining. That method either writes them, or clears the codewords and rewinds position so
 * those characters are encoded again. Its finally block leaves the mode at 0 in every case.
 */
package unnamed;

public final class ChunkEncoder implements Encoder {

  @Override
  public int getBlockSize() {
    // The group length that lookAheadTest's result is compared against.
    return 4;
  }

  @Override
  public void encode(EncodeBuffer context) {
    StringBuilder sb = new StringBuilder();

    while (context.hasMoreCharacters()) {
      char c = context.nextChar();
      encodeChar(c, sb);

      context.position++;

      if (sb.length() >= 4) {
        context.appendCodewords(encodeGroup(sb));
        // The builder grows by one value per character and is emptied at four, so it is empty
        // after each group.
        sb.delete(0, 4);

        // Any look-ahead result other than 4 ends this mode with up to three characters still
        // unconsumed.
        if (EncodeUtils.lookAheadTest(
            context.getMessage(), context.position, getBlockSize()) != getBlockSize()) {
          context.setMode(0);
          break;
        }
      }
    }

    // The builder held 0 to 3 values, so with 31 appended it holds 1 to 4. No character maps to
    // 31, since '^' maps to 30.
    sb.append((char) 31);
    encodeRemaining(context, sb);
  }

  private static void encodeChar(char c, StringBuilder sb) {
    // Space through '?' (32–63) are kept as-is, and '@' through '^' become 0–30; both fit in 6
    // bits.
    if (c >= ' ' && c <= '?') {
      sb.append(c);
    } else if (c >= '@' && c <= '^') {
      sb.append((char) (c - 64));
    } else {
      EncodeUtils.illegalCharacter(c);
    }
  }

  // Packs up to four 6-bit values into up to three bytes.
  private static String encodeGroup(CharSequence charSequence) {
    int count = charSequence.length();
    if (count == 0) {
      throw new IllegalStateException("StringBuilder must not be empty");
    }

    // Example: values 1, 2, 3, 4 give 0x40000 + 0x2000 + 0xC0 + 4 = 0x420C4, so c1 = 4, c2 = 32,
    // c3 = 196.
    int value = ((charSequence.charAt(0) << 18) + ((count >= 2 ? charSequence.charAt(1) : 0) << 12)
        + ((count >= 3 ? charSequence.charAt(2) : 0) << 6) + (count >= 4 ? charSequence.charAt(3) : 0));

    char c1 = (char) ((value >> 16) & 0x00FF);
    char c2 = (char) ((value >> 8) & 0x00FF);
    char c3 = (char) (value & 0x00FF);

    StringBuilder enc = new StringBuilder(3);

    // One value yields one codeword, two yield two, and three or four yield three.
    enc.append(c1);
    if (count >= 2) {
      enc.append(c2);
    }
    if (count >= 3) {
      enc.append(c3);
    }
    return enc.toString();
  }

  private static void encodeRemaining(EncodeBuffer context, CharSequence charSequence) {
    try {
      int count = charSequence.length();
      if (count == 0) {
        return;
      }
      // Only the appended 31 remains. If the limit exceeds the free capacity, one more codeword is
      // counted and capacity is recomputed. Nothing is written when the limit then fits and at
      // most two codewords are free.
      if (count == 1) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int remaining = context.getLimit();
        if (remaining > available) {
          context.setCodewordCount(context.getCodewordCount() + 1);
          available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        }
        if (remaining <= available && available <= 2) {
          return;
        }
      }

      if (count > 4) {
        throw new IllegalStateException("Count must not exceed 4");
      }

      // restChars counts the real characters before the appended 31.
      int restChars = count - 1;
      String encoded = encodeGroup(charSequence);
      boolean endOfSymbolReached = !context.hasMoreCharacters();
      boolean restInLatin = false;

      if (endOfSymbolReached && restChars <= 2) {
        restInLatin = true;
      }

      // The codeword count is raised by restChars. If three or more data codewords are still free,
      // the packed group is also counted and written instead of rewinding.
      if (restChars <= 2) {
        context.setCodewordCount(context.getCodewordCount() + restChars);
        int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        if (available >= 3) {
          restInLatin = false;
          context.setCodewordCount(context.getCodewordCount() + encoded.length());
        }
      }

      if (restInLatin) {
        context.clearCodewords();
        // The rewind lets the restChars characters be read again under mode 0.
        context.position -= restChars;
      } else {
        context.appendCodewords(encoded);
      }
    } finally {
      context.setMode(0);
    }
  }
}
