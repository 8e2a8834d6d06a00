/*
 * Factory producing a friend-recommendation share config: a fixed download address plus localized
 * title, description and clipboard text, read afresh on each create call.
 */
package unnamed

import com.garsaren.glow.business.setting.api.R

class FriendsShareContentProvider : Factory<RecoUserShareConfig> {

    override fun create(): RecoUserShareConfig {
        return RecoUserShareConfig(
            "https://m.app.example/download?channel_label=share_reco_friends",
            ContextUtils.getString(R.string.reco_friends_share_title),
            ContextUtils.getString(R.string.reco_friends_share_desc),
            ContextUtils.getString(R.string.reco_friends_clip_content)
        )
    }
}
