package unnamed

import android.net.Uri
import android.text.InputFilter
import androidx.lifecycle.LiveData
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
