/*
 * Three argument-list modes, each encoded as two parenthesized/alwaysParenthesized flags.
 */
package unnamed

/**
 * 参数列表括号的使用方式
 */
enum class ArgumentParentheses(val parenthesized: Boolean = false, val alwaysParenthesized: Boolean = false) {
    NO_ARGUMENTS,
    UNLESS_EMPTY(true),
    ALWAYS_PARENTHESIZED(true, true)
}
