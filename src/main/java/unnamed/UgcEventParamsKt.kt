/*
 * Returns the receiver, or a UgcEventParams with constructor defaults when it is null.
 */
package unnamed

import com.garsaren.glow.business.ugc.api.bean.UgcEventParams

fun UgcEventParams?.orDefault(): UgcEventParams {
    return this ?: UgcEventParams()
}
