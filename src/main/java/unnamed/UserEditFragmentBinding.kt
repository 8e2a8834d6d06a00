package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.user.impl.R

/**
 * Views of user_edit_fragment, wired by hand: setting [fragment] routes the rows' clicks to it;
 * setting [viewModel] and [lifecycleOwner] keeps the nickname, gender, birthday and the tag list
 * (through the list's MultiTypeAdapter) in step with the view model while the owner lives.
 */
class UserEditFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val userEditBackTv: TextView = rootView.findViewById(R.id.userEditBackTv)
    val userEditNicknameLyt: View = rootView.findViewById(R.id.userEditNicknameLyt)
    val userEditNicknameTv: TextView = rootView.findViewById(R.id.userEditNicknameTv)
    val userEditGenderLyt: View = rootView.findViewById(R.id.userEditGenderLyt)
    val userEditGenderTv: TextView = rootView.findViewById(R.id.userEditGenderTv)
    val userEditBirthLyt: View = rootView.findViewById(R.id.userEditBirthLyt)
    val userEditBirthTv: TextView = rootView.findViewById(R.id.userEditBirthTv)
    val userEditTagTitleLyt: View = rootView.findViewById(R.id.userEditTagTitleLyt)
    val userEditTagEntryTv: TextView = rootView.findViewById(R.id.userEditTagEntryTv)
    val userEditTagLyt: RecyclerView = rootView.findViewById(R.id.userEditTagLyt)

    override fun getRoot(): View = rootView

    /** The page whose handlers the rows call; null detaches them. */
    var fragment: UserEditFragment? = null
        set(value) {
            field = value
            val f = value
            userEditBackTv.setOnClickListener(f?.let { View.OnClickListener { f.finishActivity() } })
            userEditNicknameLyt.setOnClickListener(f?.let {
                View.OnClickListener { f.showNameEditor(viewModel?.nickname?.value) }
            })
            userEditGenderLyt.setOnClickListener(f?.let { View.OnClickListener { f.showGenderPicker() } })
            userEditBirthLyt.setOnClickListener(f?.let { View.OnClickListener { f.showTimePicker() } })
            val tags = f?.let { View.OnClickListener { f.launchTagPicker() } }
            userEditTagTitleLyt.setOnClickListener(tags)
            userEditTagEntryTv.setOnClickListener(tags)
        }

    /** The profile shown; takes effect together with [lifecycleOwner]. */
    var viewModel: UserEditViewModel? = null
        set(value) {
            field = value
            observe()
        }

    /** The lifecycle the view model's LiveData is followed with. */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        vm.nickname.observe(owner) { userEditNicknameTv.text = it.orEmpty() }
        vm.birthText.observe(owner) { userEditBirthTv.text = it }
        vm.gender.observe(owner) {
            userEditGenderTv.setText(
                when (it) {
                    1 -> R.string.homeuser_gender_male
                    2 -> R.string.homeuser_gender_female
                    else -> R.string.homeuser_gender_unset
                }
            )
        }
        vm.tags.observe(owner) { items ->
            (userEditTagLyt.adapter as? MultiTypeAdapter)?.let {
                it.items = items.orEmpty()
                it.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /** Binds a view inflated from user_edit_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UserEditFragmentBinding = UserEditFragmentBinding(view)
    }
}
