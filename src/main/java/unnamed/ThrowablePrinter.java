/*
 * Renders a throwable and its suppressed and cause chains as text in the style of a printed stack
 * trace, cutting long traces down to a head and a tail. printThrowable handles the top throwable
 * with fixed limits; printThrowableChain then walks each chain of causes in a loop and reaches
 * suppressed throwables by recursion, halving the frame limit at each level down to a floor of 10.
 * One identity set shared across the whole walk catches repeated throwables, which are printed as
 * a circular-reference line instead of again.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ThrowablePrinter {
  @NonNull
  public static String format(@NonNull Throwable throwable) {
    final StringWriter stringWriter = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(stringWriter);
    String result;
    try {
      printThrowable(throwable, printWriter);
      result = stringWriter.toString();
    } catch (Throwable e) {
      printWriter.close();
      return "";
    }
    printWriter.close();
    return result;
  }

  private static void printThrowable(Throwable throwable, PrintWriter writer) {
    if (throwable == null) {
      return;
    }
    Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    seen.add(throwable);
    writer.println(throwable);
    StackTraceElement[] stackTrace = throwable.getStackTrace();

    // Long traces keep only their first and last frames
    boolean truncated;
    // Traces over 384 frames print 257 head frames, a skip line and the last 128. For 500 frames:
    // 257 are shown, the skip line reports 500 - 257 - 128 = 115, then 128 are shown, which
    // accounts for all 500.
    if (stackTrace.length > 384) {
      truncated = true;
    } else {
      truncated = false;
    }
    int printed = 0;
    for (StackTraceElement element : stackTrace) {
      if (truncated && printed > 256) {
        writer.println("\t... skip " + (stackTrace.length - printed - 128) + " lines");
        break;
      }
      writer.println("\tat " + element);
      printed++;
    }

    if (truncated) {
      for (int index = stackTrace.length - 128; index < stackTrace.length; index++) {
        writer.println("\tat " + stackTrace[index]);
      }
    }

    // getSuppressed exists only from API 19, so on older devices suppressed throwables are left
    // out.
    if (Build.VERSION.SDK_INT >= 19) {
      Throwable[] suppressed = throwable.getSuppressed();
      for (Throwable suppressedThrowable : suppressed) {
        printThrowableChain(suppressedThrowable, writer, "Suppressed: ", "\t", seen, 128);
      }
    }

    Throwable cause = throwable.getCause();
    if (cause != null) {
      printThrowableChain(cause, writer, "Caused by: ", "", seen, 128);
    }
  }

  private static void printThrowableChain(Throwable throwable, PrintWriter writer, String prefix, String indent, Set<Throwable> seen, int limit) {
    // Each pass prints one throwable and moves to its cause; reaching one already printed,
    // compared by identity, exits to the circular-reference line.
    while (!seen.contains(throwable)) {
      seen.add(throwable);
      StackTraceElement[] stackTrace = throwable.getStackTrace();

      boolean truncated;
      // A trace is cut only when it exceeds limit + limit / 2 frames. At limit 128 that means over
      // 192 frames, with 129 head frames and the last 64 printed; for 300 frames the skip line
      // reports 300 - 129 - 64 = 107.
      if (stackTrace.length > limit + limit / 2) {
        truncated = true;
      } else {
        truncated = false;
      }

      writer.println(indent + prefix + throwable);
      int printed = 0;
      for (StackTraceElement element : stackTrace) {
        if (truncated && printed > limit) {
          writer.println("\t... skip " + (stackTrace.length - printed - limit / 2) + " lines");
          break;
        }
        writer.println("\tat " + element);
        printed++;
      }

      if (truncated) {
        for (int index = stackTrace.length - limit / 2; index < stackTrace.length; index++) {
          writer.println("\tat " + stackTrace[index]);
        }
      }

      if (Build.VERSION.SDK_INT >= 19) {
        Throwable[] suppressed = throwable.getSuppressed();
        for (Throwable suppressedThrowable : suppressed) {
          String suppressedIndent = indent + "\t";
          // Nested suppressed throwables get half the current limit, floored at 10, and one more
          // tab of indent before their header.
          int suppressedLimit = limit / 2;
          if (suppressedLimit <= 10) {
            suppressedLimit = 10;
          }

          printThrowableChain(suppressedThrowable, writer, "Suppressed: ", suppressedIndent, seen, suppressedLimit);
        }
      }

      throwable = throwable.getCause();
      if (throwable == null) {
        return;
      }

      prefix = "Caused by: ";
      // Each deeper cause halves the limit, floored at 10: 128, 64, 32, 16, 10, 10.
      limit = limit / 2 > 10 ? limit / 2 : 10;
    }
    writer.println("\t[CIRCULAR REFERENCE:" + throwable + "]");
  }
}
