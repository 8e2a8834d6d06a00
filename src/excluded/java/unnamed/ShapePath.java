/*
 * Immutable description of a named shape path that becomes a ShapeContent, tied to the given
 * drawable and layer, when content is created.
 */
package unnamed;

public class ShapePath implements ContentModel {
  private final String name;
  private final ShapeModifier modifier;
  /**
   * index is used only in toString here; no getter exposes it.
   */
  private final int index;
  private final boolean hidden;

  public ShapePath(String name, int index, ShapeModifier modifier, boolean hidden) {
    this.name = name;
    this.index = index;
    this.modifier = modifier;
    this.hidden = hidden;
  }

  @Override public Content createContent(
      LottieDrawable lottieDrawable, BaseLayer layer) {
    return new ShapeContent(lottieDrawable, layer, this);
  }

  public String getName() {
    return name;
  }

  public ShapeModifier getModifier() {
    return modifier;
  }

    public boolean isHidden() {
        return this.hidden;
    }

  /**
   * Leaves out modifier and hidden, so two paths that differ only in those print the same.
   */
  @Override public String toString() {
    return "ShapePath{" + "name=" + name + ", index="
        + index + '}';
  }
}
