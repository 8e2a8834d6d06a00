/*
 * Gson-mapped response of an NPC creation call.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CreateNpcResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("npc_id") val npcId: Long = -1L,
    @SerializedName("amadeus_id") val amadeusId: Long = -1L,
) {
    /**
     * The -1 defaults make a missing id fail here, since both ids must be positive.
     */
    fun isValid(): Boolean {
        return npcId > 0 && amadeusId > 0
    }
}
