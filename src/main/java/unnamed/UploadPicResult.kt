package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of multipart /for_user/content/common_upload_pic: where the uploaded picture can be
 * fetched, and the server's status.
 */
data class UploadPicResult(
    /** URL of the stored picture; null when the upload was refused. */
    @SerializedName("image_url")
    val imageUrl: String? = null,
    /** The server's status; its code 10020001 means the picture is too large. */
    @SerializedName("base_resp")
    val status: StatusResponse? = null,
)
