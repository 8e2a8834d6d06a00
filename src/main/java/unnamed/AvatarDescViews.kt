package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText

/**
 * 头像描述相关View统一包装类
 */
class AvatarDescViews(
        // 模板
        val templateEdt: UgcAvatarDescEditText,
        // 形象
        val lookEdt: UgcAvatarDescEditText,
        // 表情
        val expressionEdt: UgcAvatarDescEditText,
        // 环境
        val envEdt: UgcAvatarDescEditText,
        val defaultEdt: EditText,
        val container: ViewGroup,
        val root: View,
        val sv: NestedScrollView,
        val tagLyt: View,
)
