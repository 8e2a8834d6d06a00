/*
 * Keeps one-time guide flags in a single MMKV store and builds guide bubble popups. The flag
 * properties are delegates, so reading or assigning them goes straight to the store.
 * npcIdsLiveData loads a JSON list of NPC id strings on first access and saves the list back
 * whenever a non-empty list is set. PopupBuilder inflates and measures the bubble layout when it
 * is built. Its setters can then be chained, and show() works only after anchorTo() has been
 * called.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object UgcGuide {
    /**
     * Every delegate below reads and writes this one store, so each key string must be distinct
     * within it.
     */
    private val repo = MMKV.mmkvWithID("UgcGuide")

    // 可创建npc数量显示引导气泡
    private const val createNpcCountGuideKey = "CREATE_NPC_COUNT_GUIDE"
    /**
     * The delegate gets the key and the value true from here; the other flags follow the same
     * pattern.
     */
    var createNpcCountGuideEnable by MmkvPropertyFactory.delegate(
        repo, createNpcCountGuideKey, true
    )

    // npc设定描述引导气泡
    private const val npcSettingDescGuideKey = "NPC_SETTING_DESC_GUIDE"
    var npcSettingDescGuide by MmkvPropertyFactory.delegate(
        repo, npcSettingDescGuideKey, true
    )

    // 可创建上下文数量显示引导气泡
    private const val createTopicCountGuideKey = "CREATE_TOPIC_COUNT_GUIDE"
    var createTopicCountGuideEnable by MmkvPropertyFactory.delegate(
        repo, createTopicCountGuideKey, true
    )

    // 上下文参考引导气泡
    private const val topicReferGuideKey = "TOPIC_REFER_GUIDE"
    var topicReferGuide by MmkvPropertyFactory.delegate(
        repo, topicReferGuideKey, true
    )

    // 已隐藏私密相册新建提示的npc id（json）
    private const val hidePrivateGalleryCreateTipKey = "HIDE_PRIVATE_GALLERY_CREATE_TIP"
    /**
     * Stored as a JSON string, with null passed to the delegate; npcIdsLiveData is the only reader
     * shown.
     */
    private var hasHidePrivateGalleryCreateTipNpcIds: String? by MmkvPropertyFactory.delegate(
        repo, "has_hide_private_gallery_create_tip_npc_ids", null
    )
    /**
     * Built lazily, so the store is read and the observer is registered only once, on first
     * access.
     */
    val npcIdsLiveData by lazy {
        val list = try {
            val jsonStr = hasHidePrivateGalleryCreateTipNpcIds.takeIf { it.isNotNullOrEmpty() }
            val originList = jsonStr?.let {
                // The anonymous TypeToken subclass keeps the List<String> element type for Gson; a
                // null parse result falls back to a new empty list.
                GsonHolder.gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
                    ?.toMutableList() ?: ArrayList()
            }
            originList ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList<String>()
        }
        MutableLiveData<MutableList<String>>(list).apply {
            // 列表变化时持久化
            observeForever(Observer<MutableList<String>> {
                // Only non-empty lists are saved, so setting an empty list leaves the previous
                // JSON in the store. Changing the list in place without calling setValue or
                // postValue does not reach this observer either.
                if ((it?.size ?: 0) > 0) {
                    try {
                        val text = GsonHolder.gson.toJson(it)
                        hasHidePrivateGalleryCreateTipNpcIds = text
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * 构建气泡
     */
    fun createPopup(context: Context) = PopupBuilder(context)

    class PopupBuilder(context: Context) {
        // Inflated with no parent view, because the popup itself hosts the root view.
        private val binding = UgcGuideLayoutBinding.inflate(LayoutInflater.from(context))
        private val popupWindow = PopupWindow(context).apply {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            contentView = binding.root
            // measure(0, 0) passes UNSPECIFIED specs of size 0, so the content gets its natural
            // size before the popup is ever shown.
            contentView.measure(0, 0)
        }

        // Both sizes are read once at construction, so text set later through setText or
        // setTextRes is not reflected in them.
        val measuredHeight = popupWindow.contentView.measuredHeight
        val measuredWidth = popupWindow.contentView.measuredWidth

        // Must be set through anchorTo() before show(), or reading this lateinit property throws.
        lateinit var anchor: View
        fun anchorTo(view: View): PopupBuilder {
            anchor = view
            return this
        }

        fun setArrowOnLeft(isLeft: Boolean): PopupBuilder {
            binding.ugcGuideArrow.let {
                // Only false changes the gravity; true keeps whatever gravity the arrow already
                // has.
                if (!isLeft) it.linearLayoutParams().gravity = Gravity.END
            }
            return this
        }

        fun setArrowMarginStart(@Px marginStart: Int): PopupBuilder {
            binding.ugcGuideArrow.setMarginStart(marginStart)
            return this
        }

        private var xOffset = 0
        private var yOffset = 0
        /**
         * 气泡偏移距离，用于精调
         */
        fun setOffset(xOffset: Int, yOffset: Int): PopupBuilder {
            this.xOffset = xOffset
            this.yOffset = yOffset
            return this
        }

        fun setTextRes(@StringRes id: Int): PopupBuilder {
            binding.ugcGuideTv.setText(id)
            return this
        }

        fun setText(text: String): PopupBuilder {
            binding.ugcGuideTv.text = text
            return this
        }

        fun show(): PopupWindow {
            // Places the popup below the anchor's bottom-left corner and then shifts it by the
            // offsets. For example, setOffset(10, -5) moves it 10 px right and 5 px up.
            popupWindow.showAsDropDown(anchor, xOffset, yOffset)
            return popupWindow
        }
    }
}
