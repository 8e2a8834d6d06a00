/*
 * Holds a string, two cc values, an mc value and a flag, none of which change after construction;
 * a hands this object to a new sa, which can read them back through b to f.
 */
package unnamed;

import androidx.annotation.Nullable;

public class ad implements rc {
  private final String a;
  private final cc b;
  private final cc c;
  private final mc d;
  private final boolean e;

  public ad(String a, cc b, cc c, mc d, boolean e) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Nullable
  @Override
  public ea a(o9 o, id id) {
    return new sa(o, id, this);
  }

  public cc b() {
    return b;
  }

  public String c() {
    return a;
  }

  /**
   * Returns the second cc argument, field c.
   */
  public cc d() {
    return c;
  }

  public mc e() {
    return d;
  }

  public boolean f() {
    return e;
  }
}
