/*
 * Holds login state. The user record and the phone number are kept in the given MMKV store through
 * delegates, while the logged-in flag lives in memory only and starts false. onLogin and logout
 * set all three. The worker-thread sync methods call AccountApi and, when baseResp passes
 * isCountZero, copy the changed field into userInfo.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.garsaren.glow.account.bean.UserInfo
import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass

class AccountStore(repo: MMKV) {

    internal var userInfo: UserInfo? by MmkvParcelableDelegate(UserInfo::class, repo, "user_info", null)

    // MMKV only stores these value types; the delegate is picked from the property's type
    @Suppress("UNCHECKED_CAST")
    internal var phoneNumber: String by kotlin.run<PrimitiveMmkvDelegate<String>> {
        val type: KClass<*> = String::class
        // type is fixed to String::class, so the String branch is the one taken and the cast
        // matches.
        when (type) {
            Boolean::class -> PrimitiveMmkvDelegate(Boolean::class, repo, "phone_number", null)
            String::class -> PrimitiveMmkvDelegate(String::class, repo, "phone_number", null)
            Int::class -> PrimitiveMmkvDelegate(Int::class, repo, "phone_number", null)
            Long::class -> PrimitiveMmkvDelegate(Long::class, repo, "phone_number", null)
            Float::class -> PrimitiveMmkvDelegate(Float::class, repo, "phone_number", null)
            Double::class -> PrimitiveMmkvDelegate(Double::class, repo, "phone_number", null)
            else -> throw IllegalStateException("Type:" + String::class.simpleName + " not supported by MMKV")
        } as PrimitiveMmkvDelegate<String>
    }
    private var loggedIn = false
    private var dependency: AccountDependency? = null

    fun setDependency(depend: AccountDependency) {
        this.dependency = depend
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    fun onLogin(loginResp: UserLoginResp) {
        // A missing user record or phone is stored as an empty string, the same value logout
        // writes.
        phoneNumber = loginResp.userInfo?.phone ?: ""
        loggedIn = true
        userInfo = loginResp.userInfo
    }

    fun logout() {
        phoneNumber = ""
        loggedIn = false
        userInfo = null
    }

    fun isVerified(): Boolean {
        // One read of the delegate feeds both the null check and isValid.
        val info = userInfo
        return info != null && info.isValid
    }

    @WorkerThread
    fun syncUserInfo(): GetProfileResp? {
        val profile = AccountApi.getProfile()
        if (profile == null) {
            return null
        }
        val profileInfo = profile.profile
        val checkSuccess = profile.baseResp.isCountZero()
        // The nickname is rewritten only when it differs, and the response is returned even when
        // the check fails.
        if (checkSuccess && profileInfo != null && profileInfo.nickname != userInfo?.nickName) {
            userInfo = userInfo?.copy(nickName = profileInfo.nickname)
        }
        return profile
    }

    @WorkerThread
    fun syncProfileFromCache(): Boolean {
        val resetResult = AccountApi.resetImAccount()
        // An empty password counts as failure and leaves userInfo unchanged.
        if (resetResult != null && resetResult.baseResp.isCountZero() && resetResult.imPassword.length > 0) {
            userInfo = userInfo?.copy(imPassword = resetResult.imPassword)
            return true
        }
        return false
    }

    @WorkerThread
    fun updateProfileField(profileField: ProfileField, value: String): UserEditResp? {
        val result = AccountApi.updateProfile(profileField, value)
        if (result != null && result.baseResp.isCountZero()) {
            // Only a nickname change is copied into userInfo; other fields just return the
            // response.
            when (profileField) {
                ProfileField.Nickname -> userInfo = userInfo?.copy(nickName = value)
                else -> {
                }
            }
        }
        return result
    }
}
