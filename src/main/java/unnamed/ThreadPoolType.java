/*
 * Names three kinds of thread pool that a caller can choose between.
 */
package unnamed;

public enum ThreadPoolType {
    IO,
    TIME_SENSITIVE,
    LIGHT_WEIGHT
}
