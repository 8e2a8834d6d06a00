package unnamed

import android.net.Uri
import android.text.InputFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.ugc.PortraitDescDetail
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.resume

/**
 * Contracts shared by the avatar editor's screen handlers and the view-model state they bind to.
 */
interface AvatarContract {

    interface EditorStateOwner {
        fun onPreviewClick()
        fun onAvatarClick()
        fun onTemplateClick()
        fun onSaveClick()
        fun onPicked()
        fun onReset()
        fun onConfirm()
        val isSaveEnabled: MutableLiveData<Boolean>
        fun onDismiss()
        fun onEditName()
        val isEditing: MutableLiveData<Boolean>
        val inputFilters: Array<InputFilter>
        val descInputFilters: Array<InputFilter>
        val isUploading: LiveData<Boolean>
        fun onStyleClick()
        /**
         * Members with a Unit body are optional, so implementers override only the callbacks they
         * use.
         */
        fun onAvatarLoaded(url: String?)
            = Unit
        fun onNext()
            = Unit
        fun onBackClick()
            = Unit
        fun onHelpClick()
            = Unit
        fun onReferImageClick()
            = Unit
    }

    /**
     * Handler of the page that changes an existing NPC's portrait (UgcNpcAvatarFragment): the
     * description box's filters, the picker and dialogs it opens, and the page's state callbacks.
     */
    interface AvatarView {
        /** Input filters of the portrait description box. */
        fun getDescFilters(): Array<InputFilter>

        /** Input filters of the name box. */
        fun getNameFilters(): Array<InputFilter>

        /** True while the page shows an error. */
        fun getErrorState(): MutableLiveData<Boolean>

        /** True once the page's work succeeded. */
        fun getSuccessState(): LiveData<Boolean>

        /** True while the page is loading. */
        fun getLoadingState(): MutableLiveData<Boolean>

        /** Closes the page's activity. */
        fun finishActivity()

        /** The page's data arrived. */
        fun onDataLoaded()

        /** The portrait on show was removed. */
        fun onAvatarCleared()

        /** Opens the system picker for a reference picture. */
        fun launchImagePicker()

        /** Shows the guide to writing a portrait description. */
        fun showGuideDialog()

        /** Shows the portrait style choice. */
        fun showRulesDialog()

        /** Checks the description and opens the portrait picker. */
        fun onAvatarGenerateClick()

        /** Asks the user to confirm the change of portrait, then sends it. */
        fun showChangeAvatarDialog()

        /** The error shown was dismissed. */
        fun onErrorDismissed()

        /** Puts the window back in its normal state (hides the keyboard while it shows). */
        fun applyWindowFlags()
    }

    /**
     * State of the page that changes an existing NPC's portrait: the description and its
     * checks, the portrait on show, and the form that is finally sent for audit.
     */
    interface AvatarModel {
        /** The reference picture: the picked picture and its address on the server; null when none. */
        var avatarSource: Pair<Uri, String>?
        val subtitle: MutableLiveData<CharSequence>
        val placeholder: MutableLiveData<CharSequence>
        val errorHint: MutableLiveData<CharSequence>

        /** The portrait description as typed. */
        val avatarDesc: MutableLiveData<CharSequence>

        /** False while a description is being generated. */
        val submitEnabled: MutableLiveData<Boolean>

        /** What is wrong with the description, if anything. */
        val descError: MutableLiveData<CharSequence>
        val name: MutableLiveData<String>

        /** The address of the portrait the NPC will have. */
        val npcDescription: MutableLiveData<String>
        val errorText: MutableLiveData<String>

        /** The NPC's gender: 1 male, 2 female. */
        val gender: MutableLiveData<Int>
        val loading: MutableLiveData<Boolean>

        /** The portrait on show. */
        val avatarUri: MutableLiveData<Uri>

        /** The form sent for audit on confirm. */
        val formState: MutableLiveData<UgcState>

        /** Whether the generate button is enabled. */
        val generateEnabled: LiveData<Boolean>
        val uiState: MutableLiveData<StyleVariant>
        val options: MutableLiveData<List<TemplateSelectAdapter.TemplateItem>>

        /** Whether the confirm button is enabled. */
        val confirmEnabled: LiveData<Boolean>

        /** The typed description as a portrait description (all of it free text); blank gives null. */
        val portraitDesc: PortraitDescDetail
            get() = PortraitDescDetail(extra = avatarDesc.value?.toString()?.trim()?.ifEmpty { null })

        /** Fills [avatarDesc] with a description generated for the NPC's gender. */
        fun generateAvatarDesc()
    }

    /**
     * Handler of a picture-description screen that hands its picture to the crop editor: the
     * editor's callbacks, the description box's input filters and the two confirmations that
     * enable submitting.
     */
    interface AvatarView2 {
        /**
         * Optional editor callbacks; a Unit body means the screen ignores them unless it
         * overrides them.
         */
        fun onEditImageRequested()
            = Unit
        fun onEditImageShown()
            = Unit
        fun onEditImageHidden()
            = Unit
        fun onEditImageResult(s: String?)
            = Unit
        fun onEditImageDismissed()
            = Unit

        /** Closes the screen (and its activity). */
        fun finishPage()
        fun onEditImageStart()
        fun onEditImageSaved()
        fun onEditImageCancelled()
        fun onEditImageEnd()
        fun onEditImageFailed()
        fun onEditImageCompleted()
        fun onEditImageClosed()

        /** The screen stopped (left the foreground). */
        fun onPageStopped()

        /** Back was pressed on the screen; it may first hide the keyboard. */
        fun onBackPressedHandled()

        /** Input filters of the description box (length cap and the like). */
        fun getFilters(): Array<InputFilter>

        /** Input filters of boxes that take text without limits. */
        fun getEmptyFilters(): Array<InputFilter>

        /** The first confirmation the user must give before submitting. */
        fun getFirstCheckedLive(): MutableLiveData<Boolean>

        /** The second confirmation the user must give before submitting. */
        fun getSecondCheckedLive(): MutableLiveData<Boolean>

        /** True while submitting is allowed (both confirmations given). */
        fun getSubmitEnabled(): MediatorLiveData<Boolean>
    }

    interface AvatarViewActions {
        val isLoading: MutableLiveData<Boolean>
        val uploadedAvatarUrl: MutableLiveData<String>
        val avatarUrlInput: MutableLiveData<String>
        val avatarUploading: MutableLiveData<Boolean>

        var referImage: Pair<Uri, String>?
        val referUri: MutableLiveData<Uri>
        val isReferUploading: MutableLiveData<Boolean>

        val avatarNameText: MutableLiveData<String>
        val isPublic: MutableLiveData<Boolean>
        val templateText: MutableLiveData<CharSequence>
        val envText: MutableLiveData<CharSequence>
        val lookText: MutableLiveData<CharSequence>
        val expressionText: MutableLiveData<CharSequence>
        val extraText: MutableLiveData<CharSequence>
        val styleVariant: MutableLiveData<StyleVariant>
        val descData: MutableLiveData<AvatarDescData>
        val templateIndex: MutableLiveData<Int>
        val templateItems: MutableLiveData<List<TemplateSelectAdapter.TemplateItem>>

        /**
         * Strips each field's label prefix from the displayed text. For example, the template
         * label followed by a name yields just the name. Extra text has no label and is passed
         * through unchanged. A field whose LiveData holds no value becomes null.
         */
        val portraitDescDetail: PortraitDescDetail
            get() = PortraitDescDetail(
                filter = templateText.value?.removePrefix(ContextUtils.getString(R.string.avatar_desc_tag_template))?.toString(),
                look = lookText.value?.removePrefix(ContextUtils.getString(R.string.avatar_desc_tag_look))?.toString(),
                expression = expressionText.value?.removePrefix(ContextUtils.getString(R.string.avatar_desc_tag_expression))?.toString(),
                env = envText.value?.removePrefix(ContextUtils.getString(R.string.avatar_desc_tag_env))?.toString(),
                extra = extraText.value?.toString(),
            )

        fun reset()

        /**
         * Resolves to true once a URL for the current refer image is known, and false when there
         * is no refer image or the upload fails.
         */
        suspend fun uploadReferImage(
            viewModel: BaseViewModel
        ) : Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
            val uri = referUri.value
            if (uri == null) {
                continuation.resume(false)
            } else {
                var resultUrl: String? = null
                viewModel.viewModelScope.launch(backgroundDispatcher()) {
                    isReferUploading.postValue(true)
                    viewModel.loadingState.postValue(LoadingState())
                    // The same URI as the last successful upload reuses its stored URL without
                    // going to the network.
                    if (uri == referImage?.first) {
                        resultUrl = referImage!!.second
                    } else {
                        var tooLarge = false
                        try {
                            val resp = NpcRepository.uploadCommonPic(uri)
                            if (resp != null && resp.code() == 200) {
                                val body = resp.body()
                                if (body != null) {
                                    val uploadResult = GsonProvider.gson.fromJson(body, UploadPicResult::class.java)
                                    resultUrl = uploadResult?.imageUrl
                                    // A body status of 10020001 here, or HTTP 413 below, selects
                                    // the "too large" message instead of the generic failure.
                                    tooLarge = uploadResult?.status?.statusCodeValue == 10020001
                                }
                            } else {
                                tooLarge = resp != null && resp.code() == 413
                            }
                        } catch (e: Exception) {
                            // The exception is swallowed, so resultUrl stays null and the failure
                            // branch below resumes with false.
                            e.printStackTrace()
                        }
                        if (resultUrl.isNullOrBlank()) {
                            isReferUploading.postValue(false)
                            viewModel.loadingState.postValue(TextContent())
                            if (tooLarge) {
                                ContextUtils.toastResource(R.string.refer_image_too_large)
                            } else {
                                ContextUtils.toastResource(R.string.refer_image_upload_failed)
                            }
                            continuation.resume(false)
                            // Without this return, the code below would resume the continuation a
                            // second time, which throws.
                            return@launch
                        }
                        // Stored so a repeat call with this URI takes the cached branch above.
                        referImage = uri to resultUrl!!
                    }
                    isReferUploading.postValue(false)
                    viewModel.loadingState.postValue(TextContent())
                    continuation.resume(true)
                }
            }
        }

        /**
         * Returns the uploaded URL, or null when the input is not a valid URL, cannot be parsed,
         * or the upload fails.
         */
        suspend fun uploadAvatarImage(viewModel: BaseViewModel) : String? = suspendCancellableCoroutine<String?> { continuation ->
            val uri = try {
                avatarUrlInput.value.takeIf { it.isValidUrl() }?.let { Uri.parse(it) }
            } catch (e: Exception) {
                null
            }
            if (uri == null) {
                continuation.resume(null)
            } else {
                viewModel.viewModelScope.launch(backgroundDispatcher()) {
                    var tooLarge = false
                    var avatarUrl: String? = null
                    viewModel.loadingState.postValue(LoadingState())
                    try {
                        val resp = NpcRepository.uploadCommonPic(
                            uri, mutableMapOf(
                                "picture_type" to "1".toRequestBody()
                            )
                        )
                        if (resp != null && resp.code() == 200) {
                            val body = resp.body()
                            if (body != null) {
                                val uploadResult = GsonProvider.gson.fromJson(body, UploadPicResult::class.java)
                                avatarUrl = uploadResult?.imageUrl
                                tooLarge = uploadResult?.status?.statusCodeValue == 10020001
                            }
                        } else {
                            tooLarge = resp != null && resp.code() == 413
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (avatarUrl.isNullOrBlank()) {
                        if (tooLarge) {
                            ContextUtils.toastResource(R.string.refer_image_too_large)
                        } else {
                            ContextUtils.toastResource(R.string.refer_image_upload_failed)
                        }
                    }
                    // Reached on every path, because exceptions are caught above, so the loading
                    // state always clears before resuming.
                    viewModel.loadingState.postValue(TextContent())
                    continuation.resume(avatarUrl)
                }
            }
        }
    }
}
