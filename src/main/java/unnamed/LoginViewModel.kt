/*
 * Holds the state of a phone-and-captcha login screen as LiveData. The phone formatter writes the
 * unformatted number into phoneLiveData, which feeds phoneValidLiveData and, together with
 * captchaLiveData, loginEnabledLiveData. After a successful send, requestCaptcha moves
 * captchaStateLiveData from FIRST_GET or GET_AGAIN to COUNTDOWN. The shared countdown timer then
 * moves it to GET_AGAIN after 60 seconds. login sends both values and reports the result to
 * loginSuccessLiveData and to the caller's listener.
 */
package unnamed

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.user.impl.R
import unnamed.LoginViewModel.CaptchaState.COUNTDOWN
import unnamed.LoginViewModel.CaptchaState.FIRST_GET
import unnamed.LoginViewModel.CaptchaState.GET_AGAIN
import java.util.regex.Pattern

class LoginViewModel : BaseViewModel() {
  val phoneLiveData = MutableLiveData<String>()
  val captchaLiveData = MutableLiveData<String>()
  val loadingLiveData = MutableLiveData(false)
  val captchaStateLiveData = MutableLiveData(FIRST_GET)
  val countdownTextLiveData = MutableLiveData("")
  val captchaEnabledLiveData = MutableLiveData(true)
  val loginSuccessLiveData = MutableLiveData<Boolean>()
  /**
   * The lambda yields true only when the phone has exactly 11 characters and the captcha exactly
   * 4, so a 10-character phone with "1234" stays false.
   */
  val loginEnabledLiveData: MediatorLiveData<Boolean> =
    MediatorLiveData<Boolean>().merge(phoneLiveData, captchaLiveData) { phone: String?, captcha: String? ->
      phone?.length == 11 && captcha?.length == 4
    }

  val loggingInLiveData = MutableLiveData(false)

  var isCaptchaSent = false
    private set

  /**
   * Runs 60 seconds and ticks each second; a tick with 42500 ms left shows 42 because of integer
   * division.
   */
  private val countDownTimer: CountDownTimer = object : CountDownTimer(60_000L, 1000L) {
    override fun onFinish() {
      captchaStateLiveData.value = GET_AGAIN
    }

    override fun onTick(millisUntilFinished: Long) {
      countdownTextLiveData.value = getString(R.string.user_login_input_captcha_get_again_timer, millisUntilFinished / 1000)
    }
  }

  val phoneValidLiveData: LiveData<Boolean> = phoneLiveData.map {
    // Pattern.matches needs the whole string to be 11 digits, while isPhoneValid checks only the
    // length and a leading '1'.
    Pattern.matches("\\d{11}", it)
  }

  val phoneFormatter = PhoneInputFormatter().apply {
    setFormatListener(object : FormatListener {
      override fun onFormat(unformatted: String?, isPhoneNumberValid: Boolean) {
        phoneLiveData.value = unformatted
      }
    })
  }

  fun requestCaptcha() {
    // Only FIRST_GET or GET_AGAIN with a valid phone goes on; COUNTDOWN or a null state returns at
    // once.
    when (captchaStateLiveData.value) {
      COUNTDOWN -> return
      GET_AGAIN -> if (!isPhoneValid()) return
      FIRST_GET -> if (!isPhoneValid()) return
      else -> return
    }

    // Stays disabled until the send callback turns it back on, whatever the outcome.
    captchaEnabledLiveData.value = false
    val startAt = System.currentTimeMillis()

    val loginService = AccountManager.instance[LoginService::class]
    loginService.sendCaptcha(phoneLiveData.value ?: return) { e ->
      captchaEnabledLiveData.value = true
      if (e?.baseResp.isSuccess()) {
        toastOnActivity(R.string.user_login_input_captcha_get_success)
        isCaptchaSent = true
        countDownTimer.start()
        captchaStateLiveData.value = COUNTDOWN
      } else {
        val str = e?.baseResp.getTextOrNull() ?: getString(R.string.user_login_input_captcha_get_error)
        toastOnActivity(str)

        captchaStateLiveData.value = GET_AGAIN
      }

      // Reports the status code (0 when absent), success as 1 or 0, and the milliseconds elapsed
      // since startAt.
      AnalyticsEvent2("captcha_result", mapOf("error_code" to (e?.baseResp?.statusCodeValue ?: 0), "is_succeed" to (if (e?.baseResp.isSuccess()) 1 else 0)), mapOf("duration" to (System.currentTimeMillis() - startAt).toDouble()), mapOf("phone" to (phoneLiveData.value ?: ""))).track()
    }

  }

  fun showPhoneError() {
    toastOnActivity(R.string.please_input_correct_phone_number)
  }

  private fun isPhoneValid(): Boolean {
    return phoneLiveData.value?.length == 11 && phoneLiveData.value?.get(0) == '1'
  }

  /**
   * startAt is added to the measured elapsed time that is reported as login_cost_time.
   */
  fun login(startAt: Long, listener: ((Boolean, String?) -> Unit)) {
    if (phoneLiveData.value == null || captchaLiveData.value == null) {
      return
    }
    loggingInLiveData.value = true
    val loginStartTime = System.currentTimeMillis()
    val loginService = AccountManager.instance[LoginService::class]
    loginService.phoneLogin(
      phoneLiveData.value ?: return,
      captchaLiveData.value ?: return
    ) { isSuccess: Boolean, errInfo: ErrInfo? ->
      val eventParams: Map<String, Any> = mapOf(
        "type" to "element_click",
        "event_page" to "mobile_login_page",
        "login_type" to "phone_login",
        "login_result" to if (isSuccess) 0 else 1,
        "login_err_code" to (errInfo?.errCode ?: 0),
        "login_cost_time" to System.currentTimeMillis() - loginStartTime + startAt,
      )
      AnalyticsEvent("login_result", eventParams).send()
      loginSuccessLiveData.value = isSuccess
      // On success loggingInLiveData stays true, so the screen keeps its in-progress state.
      if (!isSuccess) {
        loggingInLiveData.value = false
      }
      listener.invoke(isSuccess, errInfo?.errMsg)
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Cancels the timer so it stops writing to this ViewModel's LiveData once it is cleared.
    countDownTimer.cancel()
  }

  enum class CaptchaState {
    FIRST_GET,
    GET_AGAIN,
    COUNTDOWN
  }
}
