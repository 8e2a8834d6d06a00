/*
 * Looks up a named regex group by casting the MatchResult to java.util.regex.Matcher, throwing
 * UnsupportedOperationException for any other implementation.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

public open class JvmNamedMatchResolver : SuppressedThrowableHandler() {
    override fun findNamedGroup(matchResult: MatchResult, name: String): Group? {
        val matcher = matchResult as? Matcher
                ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")

        // Unmatched groups report start -1, so they give a null result; end minus one makes the
        // range inclusive.
        val range = IntRange(matcher.start(name), matcher.end(name) - 1)
        return if (range.start >= 0) Group(matcher.group(name), range) else null
    }

    override fun createGroupCollection(): RandomSource = ThreadLocalRandomSource()
}
