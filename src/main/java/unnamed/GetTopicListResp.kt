/*
 * Gson response body with a status and three topic lists: public, free and user-created.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.quest.TopicBean

import java.util.ArrayList

/**
 * Each list defaults to an empty ArrayList, so it can be changed after parsing.
 */
data class GetTopicListResp(
 //公共topic列表
 @SerializedName("public_topic_list")
 val publicTopicList: ArrayList<TopicBean> = arrayListOf(),
 //免费topic列表
 @SerializedName("free_topic_list")
 val freeTopicList: ArrayList<TopicBean> = arrayListOf(),
 //用户自己创建的topic列表
 @SerializedName("ugc_topic_list")
 val ugcTopicList: ArrayList<TopicBean> = arrayListOf(),
 @SerializedName("base_resp")
 val baseResp: StatusResponse = StatusResponse()
)
