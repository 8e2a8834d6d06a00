/*
 * Backs an NPC avatar editing screen. LiveData fields are seeded from the NpcBean and from
 * portrait info loaded once at creation, and the generate and confirm button states come from
 * loading, isSubmitting, the description and the form state. checkInput validates portraitDesc on
 * the server and keeps the last answered request, so an unchanged repeat is settled locally.
 * updateNpcAvatarCheck gives the shown picture a server address, and onConfirmClick sends the form
 * for audit and posts an NpcModifyEvent on success. Network calls run on primaryDispatcher, and
 * results are written through postValue or after switching to fastMainScope.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UgcNpcAvatarViewModel(val npcBean: NpcBean) : BaseViewModel(), AvatarContract.AvatarModel {
    companion object {
        const val TAG = "UgcNpcAvatar"
    }

    /**
     * Hands the NpcBean to the constructor and returns this view model for any modelClass, so use
     * it only for UgcNpcAvatarViewModel.
     */
    class Factory(private val npcBean: NpcBean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UgcNpcAvatarViewModel(npcBean) as T
        }
    }

    /**
     * Last request that got a server answer, with its success flag and message; checkInput
     * compares each new request with it.
     */
    private var lastRequest: CheckCreateNpcReq? = null
    /**
     * Pairs a picture Uri with its server address; updateNpcAvatarCheck writes it and skips
     * another upload when the Uri matches.
     */
    override var avatarSource: Pair<Uri, String>? = null
    private var avatarDetail: PortraitInfoResult? = null // 本次展现的头像详情
    override val subtitle: MutableLiveData<CharSequence>
        get() = TODO("Not yet implemented")
    override val placeholder: MutableLiveData<CharSequence>
        get() = TODO("Not yet implemented")
    override val errorHint: MutableLiveData<CharSequence>
        get() = TODO("Not yet implemented")

    override val avatarDesc = MutableLiveData<CharSequence>()
    override val submitEnabled = MutableLiveData<Boolean>(true)

    override val descError = MutableLiveData<CharSequence>()
    /**
     * npcDescription starts as the bean's portrait and is overwritten by each new formState.
     */
    override val name = MutableLiveData<String>(npcBean.name)
    override val npcDescription = MutableLiveData<String>(npcBean.portrait)
    override val errorText = MutableLiveData<String>()
    override val gender = MutableLiveData<Int>(npcBean.gender)
    override val loading = MutableLiveData<Boolean>(false)
    override val avatarUri = MutableLiveData<Uri>()
    /**
     * True while checkInput waits for the server, which disables both generate and confirm.
     */
    private val isSubmitting = MutableLiveData<Boolean>(false)


    /**
     * Each UgcState set here copies its description into npcDescription, and its avatarUrl also
     * decides confirmEnabled.
     */
    override val formState = MutableLiveData<UgcState>().apply {
        observeForever { sharedState ->
            npcDescription.value = sharedState.description
        }
    }
    // 生成按钮可用状态：描述不为空，且不在加载中，且没有正在提交
    override val generateEnabled = MediatorLiveData<Boolean>().merge(loading, avatarDesc, isSubmitting) { _loading, desc, _isSubmitting ->
        desc.isNullOrEmpty().not() && _loading == false && _isSubmitting == false
    }

    override val uiState = MutableLiveData<StyleVariant>(StyleVariant.NEW)
    override val options = MutableLiveData<List<TemplateSelectAdapter.TemplateItem>>(listOf())

    override val confirmEnabled = MediatorLiveData<Boolean>().merge(loading, formState, isSubmitting) { _loading, state, _isSubmitting ->
        _loading == false && state?.avatarUrl.isValidText() && _isSubmitting == false
    }

    init {
        // Only a successful response is kept, and only description and image URL texts that pass
        // isValidText are pushed, so other values leave the current ones alone. postValue is used
        // because this runs on primaryDispatcher.
        viewModelScope.launch(primaryDispatcher) {
            loadingState.postValue(LoadingState())
            val portraitInfoResult = NpcRepository.getPortraitInfo(npcBean)
            if (portraitInfoResult?.baseResp.isSuccess()) {
                avatarDetail = portraitInfoResult
                portraitInfoResult?.description?.takeIf { it.isValidText() }?.let { avatarDesc.postValue(it) }
                portraitInfoResult?.imageUrl?.takeIf { it.isValidText() }?.let { avatarUri.postValue(Uri.parse(it)) }
            }

            loadingState.postValue(TextContent())
        }
    }



    /**
     * Calls onEnd only once portraitDesc is known to be valid. A request equal to the last
     * answered one reuses the stored outcome with no network call: success calls onEnd and failure
     * toasts the stored message. Any other request sends a new check.
     */
    fun checkInput(onEnd: () -> Unit) {
        val checkReq = CheckCreateNpcReq(portraitDescDetail = portraitDesc)
        val lastReq = lastRequest
        Logger.e(TAG) { "checkInput" }
        // 与上次请求相同时直接复用上次的校验结果
        if (checkReq == lastReq) {
            Logger.e(TAG) { "checkInput same request" }
            if (lastReq?.success == true) {
                onEnd.invoke()
                return
            } else if (lastReq?.success == false) {
                MainThreadRunner.toast(lastReq.errorMsg.orEmpty())
                return
            }
        }
        // A direct assignment needs the main thread, so checkInput must be called from it. Setting
        // this before the launch disables the buttons at once.
        isSubmitting.value = true

        viewModelScope.launch(primaryDispatcher) {
            val checkResponse = NpcRepository.checkCreateNpcValid(checkReq)

            withContext(fastMainScope) {
                Logger.e(TAG) { "checkInput resp:$checkResponse" }
                // A null response only toasts and leaves lastRequest unchanged, so the next call
                // with the same text checks again.
                if (checkResponse == null) {
                    MainThreadRunner.toastResource(R.string.network_error_retry)
                } else {
                    lastRequest = checkReq
                    if (checkResponse.baseResp.isSuccess() && checkResponse.isValid) {
                        checkReq.success = true
                        onEnd.invoke()
                    } else {
                        checkReq.success = false
                        // Falls back to the generic retry message, so a cached failure always has
                        // text to toast.
                        checkReq.errorMsg = checkResponse.baseResp.getTextOrNull()
                            ?: MainThreadRunner.getString(R.string.network_error_retry)
                        checkResponse.baseResp.copyText()
                    }
                }
                isSubmitting.postValue(false)
            }
            isSubmitting.postValue(false)
        }

    }

    /**
     * Makes sure the picture on show ([avatarUri]) has an address on the server before portraits
     * are made from it: an http(s) picture is used as it is, a local one is uploaded once (its
     * address is kept in [avatarSource], so a repeat call for the same picture sends nothing).
     * Returns whether an address is known; a failed upload toasts. [viewModel] shows as loading
     * meanwhile.
     */
    suspend fun updateNpcAvatarCheck(viewModel: BaseViewModel): Boolean {
        val uri = avatarUri.value ?: return false
        if (uri.scheme == "http" || uri.scheme == "https") {
            avatarSource = uri to uri.toString()
            return true
        }
        if (avatarSource?.first == uri) return true
        // Assigned directly, so this must run on the main thread; only the upload moves to
        // primaryDispatcher.
        viewModel.loadingState.value = LoadingState()
        val url = withContext(primaryDispatcher) {
            try {
                // Only an HTTP 200 body is parsed. Other codes, a missing imageUrl or any
                // exception give null, which is reported as a failed upload.
                NpcRepository.uploadCommonPic(uri)?.takeIf { it.code() == 200 }?.body()
                    ?.let { GsonProvider.gson.fromJson(it, UploadPicResult::class.java)?.imageUrl }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        viewModel.loadingState.value = TextContent()
        if (url.isNullOrBlank()) {
            MainThreadRunner.toastResource(R.string.refer_image_upload_failed)
            return false
        }
        avatarSource = uri to url
        return true
    }

    /**
     * Sends the form's name, remark and description for audit. If the name or description is null,
     * no request is sent and auditResponse stays null. onEnd gets the success flag after loading
     * ends, and on success an NpcModifyEvent is posted first.
     */
    fun onConfirmClick(onEnd: (isSuccess: Boolean) -> Unit) {
        Logger.e(TAG) { "confirm click" }
        viewModelScope.launch(fastMainScope) {
            this@UgcNpcAvatarViewModel.loadingState.value = LoadingState()
            val auditResponse = withContext(primaryDispatcher) {
                val name = formState.value?.name
                val remark = formState.value?.remark
                val desc = formState.value?.description
                if (name == null || desc == null) null else {
                    NpcRepository.auditNpc(
                        npcBean,
                        name,
                        remark,
                        desc
                    )
                }
            }
            Logger.e(TAG) { "confirm click resp: $auditResponse" }
            this@UgcNpcAvatarViewModel.loadingState.value = TextContent()

            if (auditResponse?.baseResp.isSuccess()) {
                EventBusRegistry.getDefault().post(NpcModifyEvent(
                    npcBean.npcGroupId,
                    formState.value?.description.orEmpty()
                ))
            } else {
                auditResponse?.baseResp.copyText()
            }
            onEnd.invoke(auditResponse?.baseResp.isSuccess())
        }
    }

    /**
     * Gender defaults to 1 when unset. A result that fails isValidText leaves avatarDesc
     * unchanged, and submitEnabled is turned back on once the request returns, with or without
     * text.
     */
    override fun generateAvatarDesc() {
        UgcAnalytics.trackRandomModuleClick("portrait")
        submitEnabled.value = false
        viewModelScope.launch(primaryDispatcher) {
            NpcRepository
                .generatePortraitDesc(gender.value.orDefault(1))
                ?.takeIf { it.isValidText() }
                ?.let { avatarDesc.postValue(it) }
            submitEnabled.postValue(true)
        }
    }

}
