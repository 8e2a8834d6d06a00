package unnamed

/**
 * Loading states; the entry order fixes their ordinal values.
 */
enum class LoadState {
    /**
     *  正在加载
     */
    ON_LOADING,
    /**
     * 加载开始
     */
    ON_START,
    /**
     * 加载完成
     */
    ON_END,
    /**
     * 加载错误
     */
    ON_ERROR
}
