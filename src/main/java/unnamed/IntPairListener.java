/*
 * Callback that takes a start index and an end index as ints.
 */
package unnamed;

public interface IntPairListener {
     void onRangeChanged(int startIndex, int endIndex);
}
