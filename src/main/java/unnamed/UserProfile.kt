/*
 * Profile model whose nickname Gson maps to the JSON key nick_name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("nick_name")
    var nickName: String = ""
)
