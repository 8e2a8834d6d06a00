package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Renews an expired sign-in token and sends the request again. When a request made while a user
 * is signed in is answered with HTTP 401 ([HTTP_UNAUTHORIZED]), [AccountManager.refreshAuthToken]
 * trades the refresh token for a new sign-in token and the request goes out once more (the common
 * parameters, token included, are added again further down the chain). When the renewal fails,
 * AccountManager signs the user out with [LogoutReason.TokenExpired] and the 401 answer is
 * returned. The renewal request itself ([REFRESH_TOKEN_PATH]) is never renewed again.
 */
class AuthTokenInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sentToken = if (AccountManager.isLoggedIn()) AccountManager.getLoginResult().authToken else ""
        val response = chain.proceed(request)
        if (response.code != HTTP_UNAUTHORIZED || sentToken.isEmpty() ||
            request.url.encodedPath.endsWith(REFRESH_TOKEN_PATH)
        ) {
            return response
        }
        if (!AccountManager.refreshAuthToken(sentToken)) {
            return response
        }
        response.close()
        return chain.proceed(request)
    }

    companion object {
        /** The status with which the server turns away an expired or unknown sign-in token. */
        const val HTTP_UNAUTHORIZED = 401

        /** The path of the renewal request that AccountApi.refreshToken sends. */
        const val REFRESH_TOKEN_PATH = "/user/refresh_token"
    }
}
