/*
 * A bottom dialog for switching between the new and old avatar template styles, backed by a view
 * model shared with the host activity. showStyleFragment records the chosen style and shows one of
 * two child container fragments, which are created on first use and found again by tag. Picks in
 * the new-style container pass through selectTemplate to applyTemplateItem, which rewrites the
 * shared template tag text, runs fillTemplate and closes the dialog. isTagUnique decides whether a
 * confirmation prompt comes first, both when picking a template and when leaving the new style.
 */
package unnamed

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.safeDismiss

class AvatarStyleDialogFragment : BaseDialogFragment() {
    companion object {
        const val TAG = "UgcNpcStep2AvatarStyleDialogFragment"

        /**
         * Returns at once if a dialog with TAG is already attached, so repeated calls never stack
         * dialogs or replace the callback.
         */
        fun show(fm: FragmentManager, fillTemplate: (() -> Unit)? = null) {
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            val fragment = AvatarStyleDialogFragment()
            fragment.fillTemplate = fillTemplate
            fragment.show(fm, TAG)
        }
    }

    /**
     * Set only through show and invoked in applyTemplateItem just before the dialog dismisses
     * itself.
     */
    private var fillTemplate: (() -> Unit)? = null

    /**
     * Scoped to the activity, so avatarStyle and templateTag outlive this dialog and are shared
     * with the activity's other users of the same view model.
     */
    override val viewModel: AvatarDescSource by activityViewModels()

    /**
     * Only StyleVariant.NEW opens the new-style container; any other value, null included, opens
     * the old one.
     */
    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        (viewModel as? AvatarDescSource)?.let { npcAvatarStatusViewModel ->
            changeStyle(npcAvatarStatusViewModel.avatarStyle.value == StyleVariant.NEW)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ugc_npc_avatar_style_dialog
    }

    override fun getTheme(): Int {
        return R.style.UgcBottomInOutDialog
    }

    /**
     * Actions are bound only when the view model also implements AvatarActions; the lifecycle
     * owner lets observable bindings update, and pending bindings run before the dialog is laid
     * out at the bottom.
     */
    override fun bindView(view: View): ViewBinding {
        val binding = UgcNpcAvatarStyleDialogBinding.bind(view)

        (viewModel as? NpcAvatarContract.AvatarActions)?.let { viewModel ->
            binding.setActions(viewModel)
        }
        binding.setFragment(this)

        binding.lifecycleOwner = this
        binding.executePendingBindings()

        dialog?.layoutBottom()

        return binding
    }

    override val viewBinding: UgcNpcAvatarStyleDialogBinding
        get() = super.viewBinding as UgcNpcAvatarStyleDialogBinding

    /**
     * For example, true gives the tag ending in "_NEW" and false the tag ending in "_OLD".
     */
    private fun fragmentTagFor(isNewStyle: Boolean): String {
        return "UgcAvatarTemplateContainerFragment_${if (isNewStyle) "NEW" else "OLD"}"
    }

    private fun showStyleFragment(isNewStyle: Boolean) {
        viewModel.avatarStyle.updateValue(if (isNewStyle) StyleVariant.NEW else StyleVariant.OLD)

        // Switching to the old style replaces a non-empty template tag with an empty builder; a
        // null or already empty tag is left as it is.
        if (!isNewStyle) {
            viewModel.templateTag.value?.let {
                if (it.isNotEmpty()) {
                    viewModel.templateTag.value = SpannableStringBuilder()
                }
            }
        }

        val newStyleFragmentTag = fragmentTagFor(true)
        val oldStyleFragmentTag = fragmentTagFor(false)


        // Lookup by tag reuses containers added earlier, so each one is added at most once and
        // keeps its state across switches.
        var newFragment = childFragmentManager.findFragmentByTag(newStyleFragmentTag)
        var oldFragment = childFragmentManager.findFragmentByTag(oldStyleFragmentTag)

        childFragmentManager.beginTransaction().apply {
            if (isNewStyle) {
                if (newFragment != null) {
                    show(newFragment!!)
                } else {
                    // Only the new-style container gets a listener, so template picks from it go
                    // through selectTemplate and its optional confirmation.
                    newFragment = UgcAvatarTemplateContainerFragment.newInstance(true, object : ItemListener {
                        override fun onItemChosen(item: TemplateSelectAdapter.TemplateItem) {
                            selectTemplate(item)
                        }
                    })
                    add(R.id.avatarTemplateContainer, newFragment!!, newStyleFragmentTag)
                }
                // Hiding the other container leaves exactly one visible in
                // avatarTemplateContainer.
                oldFragment?.let {
                    hide(it)
                }
            } else {
                if (oldFragment != null) {
                    show(oldFragment!!)
                } else {
                    oldFragment = UgcAvatarTemplateContainerFragment.newInstance(false)
                    add(R.id.avatarTemplateContainer, oldFragment!!, oldStyleFragmentTag)
                }

                newFragment?.let {
                    hide(it)
                }
            }
        }.commit()
    }

    /**
     * Acts as a toggle: picking an already selected item deselects it and clears the tag while the
     * dialog stays open; otherwise the tag becomes the template label span followed by the item's
     * subtitle, fillTemplate runs, and the dialog dismisses.
     */
    private fun applyTemplateItem(item: TemplateSelectAdapter.TemplateItem) {
        if (item.selectedState.value == true) {
            item.selectedState.value = false
            viewModel.templateTag.value = SpannableStringBuilder()
        } else {
            UgcAnalytics.trackFilterClick(item, viewModel.eventParams)
            viewModel.templateTag.value = SpannableStringBuilder().apply {
                with(AvatarTagSpans) {
                    appendTagSpan(resString(R.string.avatar_desc_tag_template))
                }

                append(item.subtitle)
            }
            fillTemplate?.invoke()
            safeDismiss()
        }
    }

    /**
     * True only when the tag text, with the template label span removed, is non-empty and matches
     * no subtitle in any group of the new-style container; a null tag, empty remainder, missing
     * container or any match gives false.
     */
    private fun isTagUnique(): Boolean {
        viewModel.templateTag.value?.let { desc ->
            with(AvatarTagSpans) { desc.removeTagSpan(resString(R.string.avatar_desc_tag_template)) }.let { templateDesc ->
                if (templateDesc.isNotEmpty()) {
                    val templateSourceDesc = templateDesc.toString()

                    val containerFragment = childFragmentManager.findFragmentByTag(fragmentTagFor(true))

                    (containerFragment as? UgcAvatarTemplateContainerFragment)?.let { containerFragment ->
                        var duplicated = false
                        containerFragment.viewModel.templateGroups.value?.let { list2ds ->
                            for (list in list2ds) {
                                // The inner break leaves only the current row, so this flag
                                // carries the match out to stop the outer loop.
                                var finded = false
                                for (item in list) {
                                    if (item.subtitle == templateSourceDesc) {
                                        finded = true
                                        break
                                    }
                                }

                                if (finded) {
                                    duplicated = true
                                    break
                                }
                            }
                        }

                        // Returns from isTagUnique itself, skipping the false below.
                        return !duplicated
                    }
                }
            }
        }

        return false
    }

    //region ========== Callbacks ==========
    fun changeStyle(isNewStyle: Boolean) {
        // Asks for confirmation only when moving from the new style to the old one while the tag
        // holds text unique to the user; every other switch happens directly.
        if (viewModel.avatarStyle.value == StyleVariant.NEW && !isNewStyle && isTagUnique()) {
            showNewStyleAlert {
                showStyleFragment(false)
            }
        } else {
            showStyleFragment(isNewStyle)
        }
    }

    /**
     * A unique tag would be overwritten by the template, so the user is asked first; otherwise the
     * item is applied at once.
     */
    private fun selectTemplate(item: TemplateSelectAdapter.TemplateItem) {
        if (isTagUnique()) {
            showTemplateAlert {
                applyTemplateItem(item)
            }
        } else {
            applyTemplateItem(item)
        }
    }

    private fun showNewStyleAlert(onConfirm: () -> Unit) {
        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager,
            resString(R.string.avatar_style_alert_title),
            left = resString(R.string.think_more),
            right = resString(R.string.avatar_style_alert_ok),
        ) {
            // onConfirm runs only when the dialog reports false; true does nothing.
            if (!it) {
                onConfirm()
            }
        }
    }

    private fun showTemplateAlert(onConfirm: () -> Unit) {
        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager,
            resString(R.string.avatar_template_alert_title),
            left = resString(R.string.think_more),
            right = resString(R.string.avatar_template_alert_ok),
        ) {
            // Same rule as the style alert: only a false result applies the template.
            if (!it) {
                onConfirm()
            }
        }
    }

    fun openGuide() {
        val launcher = ServiceLocator.getFirst<WebPageLauncher>()
        // When the fragment has no context, nothing opens.
        val context = context ?: return
        launcher.startWebPage(
            context,
            "https://m.app.example/guide?locate=创建攻略&expand=巧妙使用滤镜和小标题",
            resString(R.string.green_hand_guide)
        )
    }
    //endregion
}
