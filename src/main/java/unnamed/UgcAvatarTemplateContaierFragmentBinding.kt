package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.ui.view.SexyIndicatorView

/**
 * Binding of ugc_avatar_template_contaier_fragment, the pages of portrait templates. Once
 * [viewModel], [fragment] and a lifecycle owner are set, the state line shows the view model's
 * title (hidden while empty) and a tap on it asks the fragment to reload the templates.
 */
class UgcAvatarTemplateContaierFragmentBinding private constructor(root: View) :
    ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** Loading / failed / empty text; tapping it after a failure reloads. */
    val avatarTemplateStateTv: TextView = root.findViewById(R.id.avatarTemplateStateTv)

    /** The template pages, six templates each. */
    val avatarTemplateVp: ViewPager2 = root.findViewById(R.id.avatarTemplateVp)

    /** One dot per page; the current page's dot is highlighted. */
    val avatarIndicator: SexyIndicatorView = root.findViewById(R.id.avatarIndicator)

    /** Placeholder block shown until the templates are loaded. */
    val avatarScaffold: View = root.findViewById(R.id.avatarScaffold)

    /** The templates' state. */
    var viewModel: UgcAvatarTemplateContainerFragment.ViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The screen, which reloads on a tap on the state line. */
    var fragment: UgcAvatarTemplateContainerFragment? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The view model and the screen wired by the last binding pass (each is wired once). */
    private var boundModel: UgcAvatarTemplateContainerFragment.ViewModel? = null
    private var boundFragment: UgcAvatarTemplateContainerFragment? = null

    override fun executeBindings() {
        val screen = fragment
        if (screen != null && screen !== boundFragment) {
            boundFragment = screen
            avatarTemplateStateTv.setOnClickListener { screen.reloadTemplates() }
        }
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            model.title.observe(owner) { title ->
                avatarTemplateStateTv.text = title
                avatarTemplateStateTv.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (fragment != null && fragment !== boundFragment) ||
            (viewModel != null && lifecycleOwner != null && viewModel !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is UgcAvatarTemplateContainerFragment.ViewModel -> { viewModel = value; true }
        is UgcAvatarTemplateContainerFragment -> { fragment = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_avatar_template_contaier_fragment. */
        @JvmStatic
        fun bind(view: View): UgcAvatarTemplateContaierFragmentBinding = UgcAvatarTemplateContaierFragmentBinding(view)
    }
}
