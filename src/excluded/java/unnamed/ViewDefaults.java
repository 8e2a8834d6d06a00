/*
 * Holds shared constants as interface fields, which makes each one implicitly public, static and
 * final: boxed Integer and Float values, PointF instances, an empty Integer array, a DefaultPaint
 * and a ColorFilter. Each is created once, when the interface is initialized.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public interface ViewDefaults {
    Integer INT_ONE = 1;
    Integer INT_TWO = 2;
    Integer INT_THREE = 3;
    Integer INT_FOUR = 4;
    /**
     * The references are final, but PointF has public mutable x and y fields, so a write through
     * any of these points changes the value every user sees; each point starts at (0, 0).
     */
    PointF ORIGIN_POINT = new PointF();
    PointF START_POINT = new PointF();
    PointF END_POINT = new PointF();
    PointF CENTER_POINT = new PointF();
    Float FLOAT_ZERO = 0F;
    PointF TOUCH_POINT = new PointF();
    DefaultPaint DEFAULT_PAINT = new DefaultPaint();
    Float FLOAT_ONE = 1F;
    Float MIN_SCALE = FLOAT_ZERO;
    Float MAX_SCALE = MIN_SCALE;
    Float FLOAT_TWO = 2F;
    Float FLOAT_THREE = 3F;
    Float FLOAT_FOUR = 4F;
    Integer[] EMPTY_INT_ARRAY = new Integer[]{};
    Float FLOAT_FIVE = 5F;
    Float FLOAT_SIX = 6F;
    Float FLOAT_SEVEN = 7F;
    Float FLOAT_EIGHT = 8F;
    Float FLOAT_NINE = 9F;
    Float FLOAT_TEN = 10F;
    Float FLOAT_ELEVEN = 11F;
    Float FLOAT_TWELVE = 12F;
    Float FLOAT_TWELVE_ONE = 12.1F;
    Float FLOAT_THIRTEEN = 13F;
    ColorFilter DEFAULT_COLOR_FILTER = new ColorFilter();
    Float FLOAT_FOURTEEN = 14.0F;
}
