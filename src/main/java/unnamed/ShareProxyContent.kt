/*
 * Bundles what one share action needs. Only shareType is required; the other fields default to
 * null, a fresh ShareEventParams, or an empty target list.
 */
package unnamed

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

data class ShareProxyContent(
    //分享类型
    var shareType: ShareType,
    //分享之前先选择平台类型
    var platform: SHARE_MEDIA? = null,
    //分享好友
    val npc: ShareNpc? = null,
    //存储会话的图片截屏
    val conversationBmp: Bitmap? = null,
    //文件分享的uri
    var conversationUri: File? = null,
    //分享邀请码
    var inviteCode: String? = null,
    //分享事件参数
    var eventParams: ShareEventParams = ShareEventParams(),
    //第三方平台分享
    val sharePlatforms: List<ShareTarget> = emptyList()
)
