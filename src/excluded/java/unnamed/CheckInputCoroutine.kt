/*
 * Validates an NPC creation request through the repository, then on the fast main dispatcher marks
 * the request successful and runs onSuccess only if the error message isCountZero and the response
 * isSuccess; otherwise it stores an error text on the request. A null response only shows a
 * network-error toast. Loading is posted false twice, inside the handler and after it.
 */
package unnamed

import com.garsaren.glow.business.ugc.impl.R
import kotlinx.coroutines.withContext

internal suspend fun UgcNpcViewModel.checkInputCoroutine(
    param: NpcCreateValidReq,
    onSuccess: () -> Unit
) {
    val response = NpcRepository.instance.checkCreateNpcValid(param)
    withContext(AppDispatchers.getFastMainScope()) {
        checkInputResult(response, param, onSuccess)
    }
    loading.postValue(false)
}

private suspend fun UgcNpcViewModel.checkInputResult(
    response: CheckInputResult?,
    param: NpcCreateValidReq,
    onSuccess: () -> Unit
) {
    Logger2.e("UgcNpc") { "checkInput resp:$response" }
    if (response == null) {
        MainThreadRunner.toastResource(R.string.network_error_retry)
    } else {
        showCheckResult(param)
        var failedText = response.errorMessage()
        if (failedText.isCountZero() && response.isSuccess()) {
            param.isSuccess = true
            onSuccess()
        } else {
            param.isSuccess = false
            // Uses the network-retry string when getTextOrNull yields no error text.
            param.errorMsg = failedText.getTextOrNull() ?: MainThreadRunner.getString(R.string.network_error_retry)
            failedText.copyText()
        }
    }

    loading.postValue(false)
}
