/*
 * Wraps pp4.J5(name, ' ') in curly double quotation marks.
 */
package unnamed

import androidx.arch.core.util.Function

class QuoteWrapperFunction : Function<String, String> {
    override fun apply(name: String): String {
        return "“${pp4.J5(name, ' ')}”"
    }
}
