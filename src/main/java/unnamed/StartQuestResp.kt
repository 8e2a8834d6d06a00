/*
 * A Gson model of a quest-start response that holds only a nullable status under base_resp.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class StartQuestResp(

    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
