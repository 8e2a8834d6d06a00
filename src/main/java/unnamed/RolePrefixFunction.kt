/*
 * Prefixes a description with a fixed Chinese "reference role" label.
 */
package unnamed

import androidx.arch.core.util.Function

class RolePrefixFunction : Function<String, String> {
    override fun apply(desc: String): String {
        return "参考角色：$desc"
    }
}
