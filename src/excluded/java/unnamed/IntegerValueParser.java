/*
 * Reads one JSON number as a float, scales it and rounds to the nearest int, so 1.4 at scale 2
 * becomes 2.8 and then 3.
 */
package unnamed;

import java.io.IOException;

public class IntegerValueParser implements ValueParser<Integer> {
  public static final IntegerValueParser INSTANCE = new IntegerValueParser();

  private IntegerValueParser() {
  }

  @Override public Integer parse(JsonReader reader, float scale) throws IOException {
    return Math.round(ValueParserUtils.readFloat(reader) * scale);
  }
}
