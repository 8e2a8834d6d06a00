/*
 * Reads one fill object from a JSON reader and builds a ShapeFill from it. parseFill walks the
 * object's keys and matches each against the fixed JSON_NAMES list. Color and opacity parsing is
 * handed to ShapeParser, and unknown keys are skipped together with their values. Keys that are
 * absent keep their defaults: null name, color and opacity, fill disabled, not hidden, and fill
 * rule 1, which becomes WINDING.
 */
package unnamed;

import android.graphics.Path;

import java.io.IOException;

public class FillParser {

    /* 私有静态最终 Options JSON_NAMES */
    private static final JsonReader.Options JSON_NAMES =
            JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

    /* 私有 FillParser() */
    private FillParser() {
    }

    /* 公共静态 ShapeFill parseFill(JsonReader reader, LottieComposition composition) */
    public static ShapeFill parseFill(JsonReader reader, LottieComposition composition) throws IOException {
        // shape name
        String name = null;
        // fill color
        AnimatableColorValue color = null;
        // fill opacity
        AnimatableIntegerValue opacity = null;
        // fill winding type
        int fillType = 1;
        // fill enable
        boolean fillEnabled = false;
        // shape hide
        boolean hd = false;

        // Loops until the current object has no more names. The caller must already have entered
        // the object, since no beginObject or endObject call happens here.
        while (reader.hasNext()) {
            // Indexes 0 to 5 follow the order of JSON_NAMES. A repeated key overwrites the earlier
            // value.
            switch (reader.selectName(JSON_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = ShapeParser.parseColor(reader, composition);
                    break;
                case 2:
                    opacity = ShapeParser.parseOpacity(reader, composition);
                    break;
                case 3:
                    fillEnabled = reader.nextBoolean();
                    break;
                case 4:
                    fillType = reader.nextInt();
                    break;
                case 5:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // 1 为 WINDING，其余均为 EVEN_ODD
        Path.FillType type = fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;

        return new ShapeFill(name, fillEnabled, type, color, opacity, hd);
    }
}
