/*
 * Holds a public, mutable list of strings and has no behaviour.
 */
package unnamed;

import java.util.List;

public final class ValueList {
  public List<String> values;
}
