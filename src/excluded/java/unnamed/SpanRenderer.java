/*
 * Interface for styling a text range: applySpan receives the source text, a SpanStyle, the output
 * builder and start and end offsets, and two getters supply ColorInt colors.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface SpanRenderer {

    void applySpan(@NonNull String text,
                   @NonNull SpanStyle style,
                   @NonNull SpannableStringBuilder output,
                   int start,
                   int end);

    @ColorInt
    int background();

    @ColorInt
    int getTextColor();
}
