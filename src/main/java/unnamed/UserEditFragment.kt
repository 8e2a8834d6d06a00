/*
 * Profile-editing screen whose layout is data-bound to this fragment and its UserEditViewModel,
 * which lets the layout reach the show and launch methods here. Each picker dialog hands the
 * user's choice to a matching viewModel update method. Tag choice goes through an activity-result
 * launcher registered in onViewCreated; until then launcher is null and launchTagPicker does
 * nothing.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.tag.UserTagPreferActivity
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.garsaren.glow.common.util.isSafeForUI
import com.drakeet.multitype.MultiTypeAdapter

class UserEditFragment : BaseScreenFragment() {

    override val viewModel: UserEditViewModel by viewModels()
    override val layoutId: Int get() = R.layout.user_edit_fragment

    override val viewBinding: UserEditFragmentBinding
        get() = super.viewBinding as UserEditFragmentBinding

    /**
     * Stable ids are on, and UserTagBinder.Item is the only row type registered.
     */
    private val tagAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(UserTagBinder.Item::class.java, UserTagBinder())
        }
    }
    /**
     * Tags flow left to right in rows, wrap onto new rows as needed, and align to the start.
     */
    private val layoutManager by lazy {
        FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun bindView(view: View): ViewBinding {
        return UserEditFragmentBinding.bind(view).also {
            it.fragment = this
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
            it.userEditTagLyt.itemAnimator = null
            it.userEditTagLyt.adapter = tagAdapter
            it.userEditTagLyt.layoutManager = layoutManager
            // The tag entry text view is hidden every time the view is bound.
            it.userEditTagEntryTv.visibility = View.GONE
        }
    }

    fun showTimePicker() {
        UserBirthEditDialog.show(childFragmentManager) {
            viewModel.updateBirth(it)
        }
    }

    fun showGenderPicker() {
        // Nothing opens before the profile has loaded, nor once genderValid is true.
        if (viewModel.profile.value == null) return
        if (viewModel.genderValid.value == true) return

        GenderEditDialog.show(childFragmentManager) { gender, mbti ->
            // 确认性别
            CommonInfoDoubleButtonDialogFragment.show(childFragmentManager,
                ContextUtils.getString(R.string.gender_choose),
                subTitle = ContextUtils.getString(R.string.gender_cannot_choose_second_times),
                left = ContextUtils.getString(R.string.cancel),
                right = ContextUtils.getString(R.string.ok),
                cancelableOutside = false) { isCancel ->
                if (!isCancel) {
                    // Reached only when the confirm dialog was not cancelled; taps outside it
                    // cannot dismiss it.
                    viewModel.updateGender(gender, mbti)
                }
            }
        }
    }

    fun showNameEditor(initName: String?) {
        if (!isSafeForUI()) return
        // A null or empty current name, like an unsafe UI state, opens no editor.
        if (initName.isNullOrEmpty()) return

        // The dialog's dismiss callback is handed to updateNickname along with the new name.
        NicknameEditDialog.showDialog(childFragmentManager, initName) { name, onDismiss ->
            viewModel.updateNickname(name, onDismiss)
        }
    }

    fun launchTagPicker() {
        launcher?.let {
            // Passes the preferTag of each current tag, or an empty list while tags has no value.
            UserTagPreferActivity.launch(it, viewModel.tags.value?.map { tag -> tag.preferTag } ?: listOf())
        }
    }

    private var launcher: ActivityResultLauncher<List<PreferTagBean>>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launcher = registerForActivityResult(UserTagPreferActivity.createContract()) {
            // A null result is applied as an empty list.
            viewModel.applyPreferTags(it ?: listOf())
        }
    }

}
