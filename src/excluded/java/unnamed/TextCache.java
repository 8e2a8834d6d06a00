/*
 * Memoizes the text returned for each input string, where transform returns its input unchanged,
 * and invalidates an attached Lottie view or drawable when entries are edited. Each constructor
 * sets at most one of the two targets, and the no-argument one sets neither.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

public class TextCache {
  private final Map<String, String> textCache = new HashMap<>();
  private boolean cacheEnabled = true;
  @Nullable
  private final LottieAnimationView lottieView;
  @Nullable
  private final LottieDrawable drawableTarget;

  @VisibleForTesting
  public TextCache() {
    this.lottieView = null;
    this.drawableTarget = null;
  }

  private void invalidateTargets() {
    if (this.lottieView != null) {
      this.lottieView.invalidate();
    }

    if (this.drawableTarget != null) {
      this.drawableTarget.invalidateSelf();
    }
  }

  private String transform(String input) {
    String result = input;
    return result;
  }

  public final String resolveText(String input) {
    // With the cache disabled, every call recomputes the text and nothing is stored; containsKey
    // is used so that a stored null text still counts as a hit.
    if (this.cacheEnabled && this.textCache.containsKey(input)) {
      return this.textCache.get(input);
    } else {
      String text = this.transform(input);
      if (this.cacheEnabled) {
        this.textCache.put(input, text);
      }

      return text;
    }
  }

  public void clearCache() {
    // Invalidating makes the attached target redraw after its entries have changed.
    this.textCache.clear();
    this.invalidateTargets();
  }

  public void removeEntry(String input) {
    // Targets are invalidated even when the input had no entry.
    this.textCache.remove(input);
    this.invalidateTargets();
  }

  public void setCacheEnabled(boolean enabled) {
    // Existing entries are kept, so turning the cache back on serves them again.
    this.cacheEnabled = enabled;
  }

  public void putText(String input, String text) {
    // Stores the text even while the cache is disabled, though resolveText ignores the map until
    // the cache is enabled again.
    this.textCache.put(input, text);
    this.invalidateTargets();
  }

  public TextCache(LottieAnimationView lottieView) {
    this.lottieView = lottieView;
    this.drawableTarget = null;
  }

  public TextCache(LottieDrawable drawableTarget) {
    this.drawableTarget = drawableTarget;
    this.lottieView = null;
  }
}
