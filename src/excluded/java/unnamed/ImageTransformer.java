/*
 * An abstract transformer whose shared instance defaults to DefaultImageTransformer and can be
 * swapped through setInstance. Subclasses implement transform and warp. The static clampPoints
 * helper snaps coordinates lying one unit off the bitmap onto its edge, and rejects coordinates
 * further out.
 */
package unnamed;

public abstract class ImageTransformer {
  /**
   * getInstance returns whatever setInstance last stored, null included.
   */
  private static ImageTransformer instance;

  static {
    instance = new DefaultImageTransformer();
  }

  public abstract BitmapHolder transform(BitmapHolder bitmap, int targetWidth, int targetHeight,
      TransformOptions param) throws TransformException;

  /**
   * warp given bitmap
   */
  public abstract BitmapHolder warp(BitmapHolder bitmap, int targetWidth, int targetHeight,
      float topLeftX,
      float topLeftY, float topRightX, float topRightY, float bottomRightX, float bottomRightY,
      float bottomLeftX, float bottomLeftY, float cTopLeftX, float cTopLeftY, float cTopRightX,
      float cTopRightY,
      float cBottomRightX, float cBottomRightY, float cBottomLeftX, float cBottomLeftY)
      throws TransformException;

  /**
   * Moves points lying one unit outside the bitmap onto its edge, working in from both ends of
   * the array until a point needs no moving.
   *
   * @throws TransformException if a point lies further outside the bitmap
   */
  public static void clampPoints(BitmapHolder bitmap, float[] points)
      throws TransformException {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();

    boolean clamping = true;
    // Pairs are read at even indices, and a trailing odd element is ignored. The loop continues
    // while the last point had either coordinate clamped.
    for (int i = 0, l = points.length - 1; i < l && clamping; i += 2) {
      int x = (int) points[i];
      int y = (int) points[i + 1];

      // Casting truncates toward zero: x = -1.7 becomes -1 and is clamped, while x = -0.5 becomes
      // 0 and stays unmoved. Points after the stop are neither checked nor moved.
      if (x < -1 || x > w || y < -1 || y > h) {
        throw TransformException.create();
      }

      if (x == -1) {
        clamping = true;
        points[i] = 0;
      } else if (x == w) {
        clamping = true;
        // Example with w = 100: any x in [100, 101) truncates to 100 and is set to 99.
        points[i] = w - 1;
      } else {
        clamping = false;
      }
      if (y == -1) {
        clamping = true;
        points[i+1] = 0;
      } else if (y == h) {
        clamping = true;
        points[i+1] = h - 1;
      }
    }
    // Reset so the backward pass always starts at the last pair, wherever the forward pass
    // stopped.
    clamping = true;
    for (int i = points.length - 2; i >= 0 && clamping; i -= 2) {
      int x = (int) points[i];
      int y = (int) points[i + 1];

      if (x < -1 || x > w || y < -1 || y > h) {
        throw TransformException.create();
      }

      if (x == -1) {
        clamping = true;
        points[i] = 0;
      } else if (x == w) {
        clamping = true;
        points[i] = w - 1;
      } else {
        clamping = false;
      }
      if (y == -1) {
        clamping = true;
        points[i+1] = 0;
      } else if (y == h) {
        clamping = true;
        points[i+1] = h - 1;
      }
    }
  }

  public static ImageTransformer getInstance() {
    return instance;
  }

  public static void setInstance(ImageTransformer instance) {
    ImageTransformer.instance = instance;
  }
}
