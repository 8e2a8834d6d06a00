/*
 * Edit screen for an NPC's avatar, bound to a view model that it shares with the hosting activity.
 * The view model is built from the NPC passed in the fragment arguments. An image picker launcher
 * is registered in onViewCreated, and each picked Uri, or null on cancel, is posted to the view
 * model's avatarUri. A click on generate validates the input, runs the avatar check and then opens
 * the avatar selection dialog. The change-avatar confirmation finishes the activity once the view
 * model's onConfirmClick reports true.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcAvatarFragmentBinding
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.launch

class UgcNpcAvatarFragment : BaseScreenFragment(),
    AvatarContract.AvatarView {
    /**
     * Stays null until onViewCreated registers it, so a call to launchImagePicker before that
     * launches nothing.
     */
    private var imagePickerLauncher: ActivityResultLauncher<String>? = null

    /**
     * Created on first use, which is the registration in onViewCreated.
     */
    private val imagePickerContractLazy = lazy { ImagePickerContract() }
    private val imagePickerContract get() = imagePickerContractLazy.value

    /**
     * Built on the first getDescFilters call because it reads viewBinding, which needs the view to
     * exist; it hands the description field and a limit of 200 to buildMaxLengthFilter.
     */
    private val descFiltersLazy = lazy {
        arrayOf(buildMaxLengthFilter(
            this,
            viewBinding.ugcNpcAvatarDescEdt,
            200
        ))
    }

    override val layoutId: Int get() = R.layout.ugc_npc_step2_fragment

    override val isStatusBarEnabled: Boolean get() = true

    /**
     * The input is the MIME type to browse, and the result is the picked content's Uri, or null
     * when no intent comes back, as on cancel.
     */
    private class ImagePickerContract : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, input: String): Intent {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = input
            }
            // A null title leaves the chooser with no custom heading.
            return Intent.createChooser(intent, null)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
    }

    // Shared with the hosting activity, built from the NPC passed in the arguments
    override val viewModel: UgcNpcAvatarViewModel by activityViewModels {
        // The !! throws if the arguments lack an NpcBean under this key; the factory is used only
        // when the activity has no instance yet.
        UgcNpcAvatarViewModel.Factory(requireArguments().getParcelable<NpcBean>("UGC_STEP2_NPC_BEAN_KEY")!!)
    }

    override val viewBinding: UgcNpcAvatarFragmentBinding
        get() = super.viewBinding as UgcNpcAvatarFragmentBinding

    override fun applyWindowFlags() {
        // Window flags are reset to 0 only once the window is ready.
        if (isWindowReady()) {
            setWindowFlags(activity?.window, 0)
        }
    }

    override fun bindView(view: View): ViewBinding {
        val viewBinding = UgcNpcAvatarFragmentBinding.bind(view)
        viewBinding.setHandler(this)
        viewBinding.setLifecycleOwner(this.viewLifecycleOwner)
        viewBinding.setViewModel(viewModel)
        // Posted so that both heights are measured after layout; the inner layout is stretched to
        // at least the scroll view's height, so short content still fills the screen.
        viewBinding.ugcNpcStep2Sv.post {
            if (viewBinding.ugcNpcStep2Lyt.height < viewBinding.ugcNpcStep2Sv.height) {
                viewBinding.ugcNpcStep2Lyt.setHeight(viewBinding.ugcNpcStep2Sv.height)
            }
        }
        // Hides the previous button and relabels confirm, since this screen changes an existing
        // avatar.
        viewBinding.ugcNpcStep2PreviousTv.visibility = View.GONE
        viewBinding.ugcNpcStep2ConfirmTv.setText(R.string.confirm_change)
        return viewBinding
    }

    override fun getDescFilters(): Array<InputFilter> {
        return descFiltersLazy.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here, while the fragment is not yet started, as registerForActivityResult
        // requires; postValue is used to set avatarUri.
        imagePickerLauncher = registerForActivityResult(imagePickerContract) { localUri ->
            Logger.log(TAG) { "choose result :$localUri" }
            viewModel.avatarUri.postValue(localUri)
        }
    }

    override fun getErrorState(): MutableLiveData<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getSuccessState(): LiveData<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getLoadingState(): MutableLiveData<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getNameFilters(): Array<InputFilter> {
        TODO("Not yet implemented")
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun onDataLoaded() {

    }

    override fun onAvatarCleared() {

    }

    override fun launchImagePicker() {
        imagePickerLauncher?.launch("image/*")
    }

    override fun showGuideDialog() {
        UgcNpcStep2GuideDialogFragment().show(childFragmentManager, "UgcNpcStep2GuideDialogFragment")
    }

    override fun showRulesDialog() {
        AvatarStyleDialogFragment.show(childFragmentManager)
    }

    override fun onAvatarGenerateClick() {
        // The check and the dialog run in the view lifecycle scope only when checkInput invokes
        // this block, and the dialog opens after updateNpcAvatarCheck returns.
        viewModel.checkInput {
            lifecycleScope.launch {
                viewModel.updateNpcAvatarCheck(viewModel)
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun showChangeAvatarDialog() {
        // A single-button dialog whose confirm action asks the view model, which decides whether
        // to finish the activity.
        ConfirmDialogFragment.show(
            childFragmentManager,
            title = resString(R.string.change_avatar),
            desc = resString(R.string.avatar_check_success_before_update),
            btnConfirm = resString(R.string.user_known),
            singleBtn = true
        ) {
            this@UgcNpcAvatarFragment.viewModel.onConfirmClick {
                if (it) {
                    activity?.finish()
                }
            }
        }
    }

    override fun onErrorDismissed() {

    }

    companion object {
        /**
         * Log tag for the picker result.
         */
        const val TAG = "UgcNpcAvatarFragment"
    }
}
