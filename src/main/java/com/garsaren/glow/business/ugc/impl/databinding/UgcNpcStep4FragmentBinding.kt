package com.garsaren.glow.business.ugc.impl.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import com.garsaren.glow.business.ugc.impl.R
import eightbitlab.com.blurview.BlurView
import unnamed.AvatarDescSource
import unnamed.UgcNpcStep4Fragment
import unnamed.loadImage

/**
 * Binding of ugc_npc_step4_fragment, the last step of the NPC creation flow. Once [view],
 * [viewModel] and a lifecycle owner are set: the portrait, name, setting and opening line show the
 * flow's values (a card without text is hidden), the rules checkbox and
 * [AvatarDescSource.privacyAgreed] follow each other both ways, and tapping the portrait, the
 * preview link, back or create calls the step's previewImage, openUrl, onPageClose and
 * onStepNextClick.
 */
class UgcNpcStep4FragmentBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** Scrolls the preview; the step stretches [ugcNpcStep4ContentLyt] to at least its height. */
    val ugcNpcStep4Sv: NestedScrollView = root.findViewById(R.id.ugcNpcStep4Sv)

    /** The preview content. */
    val ugcNpcStep4ContentLyt: LinearLayout = root.findViewById(R.id.ugcNpcStep4ContentLyt)

    /** The NPC's portrait; a tap opens the crop editor on it. */
    val ugcNpcStep4BustIv: ImageView = root.findViewById(R.id.ugcNpcStep4BustIv)

    val ugcNpcStep4NameTv: TextView = root.findViewById(R.id.ugcNpcStep4NameTv)

    /** Blurred card behind the setting text. */
    val ugcNpcStep4SettingBlur: BlurView = root.findViewById(R.id.ugcNpcStep4SettingBlur)
    val ugcNpcStep4SettingTv: TextView = root.findViewById(R.id.ugcNpcStep4SettingTv)

    /** Blurred card behind the opening line. */
    val ugcNpcStep4OpeningBlur: BlurView = root.findViewById(R.id.ugcNpcStep4OpeningBlur)
    val ugcNpcStep4OpeningTv: TextView = root.findViewById(R.id.ugcNpcStep4OpeningTv)

    /** Opens the preview chat page. */
    val ugcNpcStep4PreviewTv: TextView = root.findViewById(R.id.ugcNpcStep4PreviewTv)

    /** Whether the user accepts the creation rules. */
    val ugcNpcStep4AgreeCb: CheckBox = root.findViewById(R.id.ugcNpcStep4AgreeCb)

    val ugcNpcStep4BackTv: TextView = root.findViewById(R.id.ugcNpcStep4BackTv)
    val ugcNpcStep4CreateTv: TextView = root.findViewById(R.id.ugcNpcStep4CreateTv)

    /** The step, which handles the taps. */
    var view: UgcNpcStep4Fragment? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The creation flow's state. */
    var viewModel: AvatarDescSource? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The step and the state wired by the last binding pass (each is wired once). */
    private var boundStep: UgcNpcStep4Fragment? = null
    private var boundModel: AvatarDescSource? = null

    override fun executeBindings() {
        val step = view
        if (step != null && step !== boundStep) {
            boundStep = step
            ugcNpcStep4BustIv.setOnClickListener { step.previewImage() }
            ugcNpcStep4PreviewTv.setOnClickListener { step.openUrl() }
            ugcNpcStep4BackTv.setOnClickListener { step.onPageClose() }
            ugcNpcStep4CreateTv.setOnClickListener { step.onStepNextClick() }
        }
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            model.imageUrl.observe(owner) { url ->
                if (!url.isNullOrEmpty()) ugcNpcStep4BustIv.loadImage(url, centerCrop = true)
            }
            model.nameLiveData.observe(owner) { ugcNpcStep4NameTv.text = it }
            model.genderTextLiveData.observe(owner) { text ->
                ugcNpcStep4SettingTv.text = text
                ugcNpcStep4SettingBlur.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            model.openingLiveData.observe(owner) { text ->
                ugcNpcStep4OpeningTv.text = text
                ugcNpcStep4OpeningBlur.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            model.privacyAgreed.observe(owner) { agreed ->
                // Only a differing state is written, so the listener below does not loop.
                if (ugcNpcStep4AgreeCb.isChecked != (agreed == true)) ugcNpcStep4AgreeCb.isChecked = agreed == true
            }
            ugcNpcStep4AgreeCb.setOnCheckedChangeListener { _, checked ->
                if (model.privacyAgreed.value != checked) model.privacyAgreed.value = checked
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (view != null && view !== boundStep) ||
            (viewModel != null && lifecycleOwner != null && viewModel !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarDescSource -> { viewModel = value; true }
        is UgcNpcStep4Fragment -> { view = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_npc_step4_fragment. */
        @JvmStatic
        fun bind(view: View): UgcNpcStep4FragmentBinding = UgcNpcStep4FragmentBinding(view)
    }
}
