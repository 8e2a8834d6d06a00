/*
 * Enum whose constants each supply their own escape: PLAIN returns the input, and HTML replaces
 * angle brackets.
 */
package unnamed

/**
 * 字符串转义方式
 */
public enum class TextEscape {
    /** 不转义 */
    PLAIN {
        override fun escape(string: String): String {
            return string
        }
    },

    /** 支持 HTML */
    HTML {
        override fun escape(string: String): String {
            // "<b>" becomes "&lt;b&gt;".
            return string.replace("<", "&lt;").replace(">", "&gt;")
        }
    };

    /**
     * 将字符串根据实现相关规则转义
     * @return 转义后的字符串。如果不需要转义，则可能直接返回入参
     */
    public abstract fun escape(string: String): String
}
