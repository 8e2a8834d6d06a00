/*
 * A tag block whose text is the add_key_tag string resource; enable defaults to true.
 */
package unnamed

import com.garsaren.glow.business.ugc.impl.R

data class UgcToAddTag(val enable: Boolean = true) : TextBlock(getString(R.string.add_key_tag))
