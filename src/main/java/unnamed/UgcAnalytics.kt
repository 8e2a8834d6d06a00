/*
 * Builds and sends analytics events for the character-creation flow (portrait, basic info, private
 * album, voice, final preview, completion) and for topic creation, from a singleton object with no
 * fields. Each tracking method starts from a fresh base map that holds an event_page value. It
 * adds fixed keys such as type and tab, merges in the caller's data, then wraps the result in an
 * AnalyticsEvent and calls send() on it at once. Free-text fields go through umengMaxLength, which
 * cuts their UTF-8 form to at most 256 bytes. The methods share no state, so they can be called in
 * any order.
 */
package unnamed

import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import com.garsaren.glow.common.bean.ugc.CreateNpcReq

/**
 * UGC埋点管理
 */
object UgcAnalytics {

    // ========== 形象页 ==========

    /**
     * 捏脸页曝光
     */
    fun trackPortraitPageView(eventParams: UgcEventParams) {
        // Map `+` keeps the right-hand value when a key appears twice. So any "type" or "tab"
        // entry from eventParams.toMap() replaces the fixed one here, and the same left-to-right
        // precedence holds in the methods below that follow this pattern.
        AnalyticsEvent(
            name = "npc_create_page_portrait_view",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }


    /**
     * 点击生成按钮
     */
    fun trackGenerateClick(desc: String?, eventParams: UgcEventParams, extra: Map<String, Any> = mapOf()) {
        // A null desc becomes "" through orEmpty before truncation. extra is merged last, so its
        // keys override both the fixed keys and eventParams.
        AnalyticsEvent(
            name = "portrait_generate_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "portrait_desc" to desc.orEmpty().umengMaxLength(),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + extra
        ).send()
    }

    /**
     * 点击换一批
     */
    fun trackReplaceClick(
        requestId: String?,
        batchId: String,
        url: String?,
        gender: Int,
        desc: String?,
        eventParams: UgcEventParams,
        extra: Map<String, Any> = mapOf()
    ) {
        // gender 1 is reported as "male" and every other value, such as 0 or 2, as "female". A
        // null url or requestId becomes "", so the map holds only non-null values, as its
        // Map<String, Any> type requires.
        AnalyticsEvent(
            name = "portrait_replace_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "portrait_desc" to desc.orEmpty().umengMaxLength(),
                "portrait_url" to (url ?: ""),
                "request_id" to (requestId ?: ""),
                "batch_id" to batchId,
                "gender" to (if (gender == 1) "male" else "female"),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + extra
        ).send()
    }

    /**
     * 点击标签
     */
    fun trackLabelClick(labelId: Int, eventParams: UgcEventParams) {
        // labelId goes in as an Int, not a string, so the map mixes number and string values.
        AnalyticsEvent(
            name = "npc_portrait_label_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "label_id" to labelId,
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击换个图像风格
     */
    fun trackFilterClick(item: TemplateSelectAdapter.TemplateItem, eventParams: UgcEventParams) {
        // The fields come from item.bean. Nullable name, prompt and url fall back to "", while id
        // and position pass through unchanged. trackFilterView sends the same key set, so the two
        // should change together.
        AnalyticsEvent(
            name = "npc_portrait_filter_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "id" to item.bean.id,
                "name" to (item.bean.name ?: ""),
                "prompt" to (item.bean.prompt ?: ""),
                "url" to (item.bean.url ?: ""),
                "position" to item.bean.position,
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击上传头像
     */
    fun trackUploadClick(eventParams: UgcEventParams) {
        // Carries only the base keys, type, tab and eventParams, with no element detail.
        AnalyticsEvent(
            name = "portrait_upload_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击随机一键生成
     */
    fun trackRandomClick(eventParams: UgcEventParams) {
        // Random click on the portrait page; trackBasisRandomClick sends a separately named event
        // for the basic-information page.
        AnalyticsEvent(
            name = "portrait_random_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 图像风格曝光
     */
    fun trackFilterView(item: TemplateSelectAdapter.TemplateItem, eventParams: UgcEventParams) {
        // Same payload as trackFilterClick, but typed element_view for an exposure rather than a
        // click.
        AnalyticsEvent(
            name = "npc_portrait_filter_view",
            params = createPageParams() + mapOf(
                "type" to "element_view",
                "id" to item.bean.id,
                "name" to (item.bean.name ?: ""),
                "prompt" to (item.bean.prompt ?: ""),
                "url" to (item.bean.url ?: ""),
                "position" to item.bean.position,
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 曝光捏脸结果
     */
    fun trackPortraitView(requestId: String?, batchId: String, url: String?, eventParams: UgcEventParams, extra: Map<String, Any> = mapOf()) {
        // No gender here, unlike trackReplaceClick. request_id, batch_id and portrait_url link
        // this view to the confirm, tailor and enlarge events for the same result.
        AnalyticsEvent(
            name = "portrait_view",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "batch_id" to batchId,
                "request_id" to (requestId ?: ""),
                "portrait_url" to (url ?: ""),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + extra
        ).send()
    }

    /**
     * 点击选择此形象
     */
    fun trackPortraitConfirmClick(requestId: String?, batchId: String, url: String?, gender: Int, eventParams: UgcEventParams, extra: Map<String, Any> = mapOf()) {
        // Typed "page_view" despite the click name. Gender uses the same rule as
        // trackReplaceClick: 1 gives "male", anything else gives "female".
        AnalyticsEvent(
            name = "portrait_confirm_click",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "request_id" to (requestId ?: ""),
                "batch_id" to batchId,
                "portrait_url" to (url ?: ""),
                "gender" to (if (gender == 1) "male" else "female"),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + extra
        ).send()
    }

    /**
     * 点击反馈
     */
    fun trackPortraitFeedbackClick(avatarInfo: AvatarInfo, eventParams: UgcEventParams, extra: Map<String, Any> = mapOf()) {
        // avatarInfo.toEventParams() is merged after eventParams, so the avatar value wins on a
        // shared key, and extra overrides both.
        AnalyticsEvent(
            name = "portrait_feedback_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + avatarInfo.toEventParams() + extra
        ).send()
    }

    /**
     * 点击赞/踩
     */
    fun trackFeedbackLikeClick(isLike: Boolean, avatarInfo: AvatarInfo, eventParams: UgcEventParams) {
        // One method serves two events: isLike true sends portrait_feedback_like_click and false
        // sends portrait_feedback_dislike_click, with identical parameters.
        AnalyticsEvent(
            name = if (isLike) "portrait_feedback_like_click" else "portrait_feedback_dislike_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + avatarInfo.toEventParams()
        ).send()
    }

    /**
     * 点击提交反馈
     */
    fun trackFeedbackConfirm(avatarInfo: AvatarInfo, eventParams: UgcEventParams, reason: String, content: String?, extra: Map<String, Any> = mapOf()) {
        // reason and content are merged after the avatar parameters, so they replace avatar keys
        // with the same name. Only content is truncated, and a null content is sent as "".
        AnalyticsEvent(
            name = "portrait_feedback_confirm_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap() + avatarInfo.toEventParams() + mapOf(
                "reason" to reason,
                "content" to (content ?: "").umengMaxLength()
            ) + extra
        ).send()
    }

    /**
     * 点击裁图
     */
    fun trackPortraitTailorClick(requestId: String?, batchId: String, url: String?, eventParams: UgcEventParams) {
        // Tailor click and tailor finish (next method) send the same key set; only the event name
        // differs.
        AnalyticsEvent(
            name = "portrait_tailor_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "request_id" to (requestId ?: ""),
                "batch_id" to batchId,
                "portrait_url" to (url ?: ""),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 完成裁图
     */
    fun trackPortraitTailorFinish(requestId: String?, batchId: String, url: String?, eventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "portrait_tailor_finish",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "request_id" to (requestId ?: ""),
                "batch_id" to batchId,
                "portrait_url" to (url ?: ""),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击放大查看
     */
    fun trackPortraitEnlargeClick(requestId: String?, batchId: String, url: String?, eventParams: UgcEventParams) {
        // Typed page_view here, while trackNpcEnlargeClick sends the same event name typed
        // element_click.
        AnalyticsEvent(
            name = "portrait_enlarge_click",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "batch_id" to batchId,
                "request_id" to (requestId ?: ""),
                "portrait_url" to (url ?: ""),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击下一步，保存形象
     */
    fun trackPortraitConfirmNextStep(requestId: String?, batchId: String, url: String?, ugcEventParams: UgcEventParams) {
        // Same keys as trackPortraitConfirmClick except gender, and it takes no extra map.
        AnalyticsEvent(
            name = "portrait_confirm_next_step_click",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "request_id" to (requestId ?: ""),
                "batch_id" to batchId,
                "portrait_url" to (url ?: ""),
                "tab" to "npc_create_image_page"
            ) + ugcEventParams.toMap()
        ).send()
    }

    /**
     * 重新修改
     */
    fun trackPortraitChangeClick(traceId: String?, batchId: String?, url: String?, desc: String?, eventParams: UgcEventParams) {
        // traceId is reported under the request_id key. batchId is nullable here, unlike the other
        // portrait methods, and falls back to "".
        AnalyticsEvent(
            name = "portrait_change_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "request_id" to (traceId ?: ""),
                "batch_id" to (batchId ?: ""),
                "portrait_url" to (url ?: ""),
                "portrait_desc" to (desc ?: "").umengMaxLength(),
                "tab" to "npc_create_image_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 已有角色点击裁图
     */
    fun trackNpcTailorClick(npcId: Long, url: String, ugcEventParams: UgcEventParams) {
        // Here the fixed map comes last, so type, npc_id and portrait_url override same-named keys
        // from ugcEventParams, the reverse of the portrait methods above. No tab key is added. The
        // event name matches trackPortraitTailorClick, and npc_id takes the place of request_id
        // and batch_id.
        AnalyticsEvent(
            name = "portrait_tailor_click",
            params = createPageParams() + ugcEventParams.toMap() + mapOf(
                "type" to "element_click",
                "npc_id" to npcId,
                "portrait_url" to url,
            )
        ).send()
    }

    /**
     * Finish counterpart of trackNpcTailorClick, with the same key order and precedence.
     */
    fun trackNpcTailorFinish(npcId: Long, url: String, ugcEventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "portrait_tailor_finish",
            params = createPageParams() + ugcEventParams.toMap() + mapOf(
                "type" to "element_click",
                "npc_id" to npcId,
                "portrait_url" to url,
            )
        ).send()
    }

    /**
     * Same event name as trackPortraitEnlargeClick but typed element_click, with npc_id instead of
     * request and batch ids.
     */
    fun trackNpcEnlargeClick(npcId: Long, url: String, ugcEventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "portrait_enlarge_click",
            params = createPageParams() + ugcEventParams.toMap() + mapOf(
                "type" to "element_click",
                "npc_id" to npcId,
                "portrait_url" to url,
            )
        ).send()
    }

    /**
     * The event name is the generic "page_view", so the event_page value from createPageParams and
     * npc_id carry the context.
     */
    fun trackNpcPageView(npcId: Long, url: String, ugcEventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "page_view",
            params = createPageParams() + ugcEventParams.toMap() + mapOf(
                "type" to "page_view",
                "npc_id" to npcId,
                "portrait_url" to url,
            )
        ).send()
    }

    // ========== 基本信息页 ==========

    /**
     * 基本信息页曝光
     */
    fun trackBasisPageView(ugcEventParams: UgcEventParams) {
        // Exposure of the basic-information page; its tab value differs from the portrait page's.
        AnalyticsEvent(
            name = "npc_create_page_basis_view",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "tab" to "npc_create_basis_set_page"
            ) + ugcEventParams.toMap()
        ).send()
    }

    /**
     * 点击随机一键生成
     */
    fun trackBasisRandomClick(ugcEventParams: UgcEventParams) {
        // Same role as trackRandomClick, with its own event name and this page's tab.
        AnalyticsEvent(
            name = "basis_random_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_basis_set_page"
            ) + ugcEventParams.toMap()
        ).send()
    }

    /**
     * 点击性别选择
     */
    fun trackSexSelection(gender: Int, eventParams: UgcEventParams) {
        // gender 1 is sent as "male" and any other value as "female", e.g. 2 gives "female".
        AnalyticsEvent(
            name = "basis_sex_selection",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "gender" to (if (gender == 1) "male" else "female"),
                "tab" to "npc_create_basis_set_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击添加标签
     */
    fun trackAddLabelClick(eventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "npc_create_page_basis_add_label",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_basis_set_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击完成编辑标签
     */
    fun trackLabelFinish(content: String, eventParams: UgcEventParams) {
        // content is sent untruncated, unlike portrait_desc and feedback content elsewhere in this
        // object.
        AnalyticsEvent(
            name = "npc_create_page_basis_finish_label",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "content" to content,
                "tab" to "npc_create_basis_set_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击权限选择
     */
    fun trackPermissionSelection(isPublic: Boolean, eventParams: UgcEventParams) {
        // Adds no tab key; the boolean maps to "public" or "private".
        AnalyticsEvent(
            name = "basis_permission_selection",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "permissions" to (
                        if (isPublic) "public" else "private"
                        )
            ) + eventParams.toMap()
        ).send()
    }

    // ========== 私人相册 ==========

    /**
     * 相册页曝光
     */
    fun trackAlbumPageView() {
        // Album events take no UgcEventParams, so they carry only event_page, tab, type and their
        // own fields.
        AnalyticsEvent(
            name = "page_view",
            params = createPageParams() + mapOf(
                "tab" to "private_album_page",
                "type" to "page_view"
            )
        ).send()
    }

    /**
     * 点击添加照片
     */
    fun trackAddPhotosClick() {
        AnalyticsEvent(
            name = "add_photos_click",
            params = createPageParams() + mapOf(
                "tab" to "private_album_page",
                "type" to "element_click"
            )
        ).send()
    }

    /**
     * 点击照片
     */
    fun trackAlbumPhotoClick(url: String?, position: Int) {
        // position is sent as the caller's Int index, and a null url becomes "". Keep and delete
        // (next two methods) use the same key set.
        AnalyticsEvent(
            name = "album_photos_click",
            params = createPageParams() + mapOf(
                "tab" to "private_album_page",
                "type" to "element_click",
                "portrait_url" to (url ?: ""),
                "position" to position
            )
        ).send()
    }

    /**
     * 点击保留
     */
    fun trackAlbumPhotoKeep(url: String?, position: Int) {
        AnalyticsEvent(
            name = "album_photos_keep",
            params = createPageParams() + mapOf(
                "tab" to "private_album_page",
                "type" to "element_click",
                "portrait_url" to (url ?: ""),
                "position" to position
            )
        ).send()
    }

    /**
     * 点击删除
     */
    fun trackAlbumPhotoDelete(url: String?, position: Int) {
        AnalyticsEvent(
            name = "album_photos_delete",
            params = createPageParams() + mapOf(
                "tab" to "private_album_page",
                "type" to "element_click",
                "portrait_url" to (url ?: ""),
                "position" to position
            )
        ).send()
    }

    /**
     * 点击随机创建
     */
    fun trackRandomModuleClick(source: String) {
        // No tab; module_source comes straight from the caller.
        AnalyticsEvent(
            name = "random_click",
            params = createPageParams() + mapOf(
                "module_source" to source,
                "type" to "element_click"
            )
        ).send()
    }

    // ========== 音色页 ==========

    /**
     * 音色页曝光
     */
    fun trackTimbrePageView(eventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "npc_create_page_timbre_view",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "tab" to "npc_create_voice_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 试听
     */
    fun trackTimbrePreviewClick(tones: List<String>, eventParams: UgcEventParams) {
        // tones are joined with commas, e.g. ["a","b"] gives "a,b", and an empty list gives "".
        AnalyticsEvent(
            name = "timbre_preview_click",
            params = createPageParams() + mapOf(
                "selected_timbre" to tones.joinToString(separator = ","),
                "type" to "element_click",
                "tab" to "npc_create_voice_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 跳过
     */
    fun trackTimbreSkipClick(eventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "timbre_skip_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_create_voice_page"
            ) + eventParams.toMap()
        ).send()
    }

    // ========== 最终预览页 ==========

    /**
     * 预览页曝光
     */
    fun trackPreviewPageView(eventParams: UgcEventParams) {
        AnalyticsEvent(
            name = "npc_create_page_preview_view",
            params = createPageParams() + mapOf(
                "type" to "page_view",
                "tab" to "npc_final_view_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击确定创建
     */
    fun trackPreviewClick(createNpcReq: CreateNpcReq, npcId: Long, eventParams: UgcEventParams) {
        // npc_gender carries the raw gender value, not the male/female mapping used by
        // trackSexSelection. selected_timbre is the keys of the tone map joined by commas. Both
        // free-text descriptions are truncated to 256 UTF-8 bytes.
        AnalyticsEvent(
            name = "npc_create_preview_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "npc_name" to createNpcReq.nickName,
                "npc_gender" to createNpcReq.gender,
                "selected_timbre" to createNpcReq.tone.keys.toList().joinToString(separator = ","),
                "npc_configure" to createNpcReq.npcDesc.orEmpty().umengMaxLength(),
                "ref_celebrity" to createNpcReq.referenceRole,
                "portrait_desc" to createNpcReq.portraitDesc.orEmpty().umengMaxLength(),
                "portrait_url" to createNpcReq.portraitUrl,
                "opening_words" to createNpcReq.prologue,
                "npc_id" to npcId,
                "label_id" to (
                        createNpcReq.portraitDescDetail?.let {
                            // label_id lists which portrait-detail parts pass isNotNullOrEmpty: 1
                            // for look, 2 for expression, 3 for env, in that order. For example,
                            // look and env filled gives "1,3", and none filled gives "". A null
                            // portraitDescDetail makes let return null, which orEmpty turns into
                            // "".
                            buildList<Int> {
                                if (it.look.isNotNullOrEmpty()) {
                                    add(1)
                                }
                                if (it.expression.isNotNullOrEmpty()) {
                                    add(2)
                                }
                                // The order of these three checks fixes the order of the ids in
                                // the joined string.
                                if (it.env.isNotNullOrEmpty()) {
                                    add(3)
                                }
                            }.joinToString(separator = ",")
                        }.orEmpty()
                        ),
                "tab" to "npc_final_view_page"
            ) + eventParams.toMap()
        ).send()
    }

    /**
     * 点击取消
     */
    fun trackPreviewCancel(eventParams: UgcEventParams) {
        // Cancel on the final preview page, with only base keys, type, tab and eventParams.
        AnalyticsEvent(
            name = "npc_create_preview_cancel",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "tab" to "npc_final_view_page"
            ) + eventParams.toMap()
        ).send()
    }

    // ========== 创建完成 ==========

    /**
     * 创建角色形象曝光
     */
    fun trackCreatePortraitView(createNpcReq: CreateNpcReq) {
        // Typed element_click although named as a view. portraitDesc is truncated to 256 UTF-8
        // bytes.
        AnalyticsEvent(
            name = "npc_create_portrait_view",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "portrait_desc" to createNpcReq.portraitDesc.umengMaxLength(),
                "portrait_url" to createNpcReq.portraitUrl
            )
        ).send()
    }

    /**
     * 点击完成建立
     */
    fun trackCreateComplete(createNpcReq: CreateNpcReq) {
        // Sends the same NPC fields as trackPreviewClick except portrait_url, opening_words,
        // npc_id and label_id, and merges no eventParams.
        AnalyticsEvent(
            name = "npc_create_complete_click",
            params = createPageParams() + mapOf(
                "type" to "element_click",
                "npc_name" to createNpcReq.nickName,
                "npc_gender" to createNpcReq.gender,
                "selected_timbre" to createNpcReq.tone.keys.toList().joinToString(separator = ","),
                "npc_configure" to createNpcReq.npcDesc.orEmpty().umengMaxLength(),
                "ref_celebrity" to createNpcReq.referenceRole,
                "portrait_desc" to createNpcReq.portraitDesc.orEmpty().umengMaxLength()
            )
        ).send()
    }

    // ========== 话题 ==========

    /**
     * 点击确认创建话题
     * @param entrance 入口位置
     * @param topicId 话题id，大于0时才上报
     * @param npcId 角色id，大于0时才上报
     */
    fun trackTopicConfirm(
        entrance: String,
        topicId: Long?,
        npcId: Long?,
        type: TopicType,
        topicName: String,
        topicBody: String,
        opening: String,
        openingPattern: String
    ) {
        // Built on topicPageParams, so event_page is topic_create_page, not npc_create_page. Topic
        // text fields are sent untruncated.
        AnalyticsEvent(
            name = "topic_confirm_creation_click",
            params = topicPageParams().apply {
                // apply changes the fresh MutableMap in place, which lets the optional ids below
                // be added conditionally before the map is handed to AnalyticsEvent.
                putAll(mapOf(
                    "type" to "element_click",
                    "entrance" to entrance,
                    "edit_type" to type.toEditType(),
                    "topic_title" to topicName,
                    "topic_desc" to topicBody,
                    "topic_opinion" to opening,
                    "annex" to openingPattern,
                ))
                // topic_id is added only when topicId is non-null and positive. A null, 0 or -1
                // leaves the key out rather than sending a placeholder, while 42 is sent as 42.
                if (topicId != null && topicId > 0) {
                    this["topic_id"] = topicId
                }
                // npc_id follows the same rule: a null or non-positive npcId omits the key.
                if (npcId != null && npcId > 0) {
                    this["npc_id"] =  npcId
                }
            }
        ).send()
    }

    // ============================================================公共====================================================================

    private fun createPageParams(): MutableMap<String, Any> {
        // Returns a new map on every call, so no event's parameters carry over into another.
        return mutableMapOf(
            "event_page" to "npc_create_page"
        )
    }

    /**
     * Fresh map per call for topic events. Its MutableMap type lets trackTopicConfirm add keys
     * inside apply.
     */
    private fun topicPageParams(): MutableMap<String, Any> {
        return mutableMapOf(
            "event_page" to "topic_create_page"
        )
    }

    /**
     * 按UTF-8截断到256字节以内，不在多字节字符中间截断
     */
    fun String.umengMaxLength(): String {
        // toByteArray() with no argument encodes as UTF-8, so the limit counts bytes, not
        // characters. For example, 100 Chinese characters take 300 bytes.
        val strBytes = this.toByteArray()
        // Strings of 256 bytes or fewer skip truncation and are returned as they are.
        if (strBytes.size > 256) {
            // Keeps bytes 0..255, so the last character may now be split partway.
            val subBytes = strBytes.copyOfRange(0, 256)
            // Scans backwards from the last kept byte. Bytes 0x80 to 0xBF are continuation bytes
            // of a multi-byte character and are passed over. The loop stops at the first lead byte
            // or ASCII byte it finds.
            for (i in subBytes.size - 1 downTo 0) {
                // `and 0xFF` turns the signed Byte into the range 0..255. The hex-string round
                // trip that follows yields the same number.
                val c = subBytes[i].toInt() and 0xFF
                val hex = Integer.toHexString(c)
                val decimal = hex.toInt(16)
                // A lead byte (0xC0 or above) starts a character that may be incomplete, so the
                // cut is made just before it. For example, 100 three-byte characters give 300
                // bytes: bytes 0..254 hold 85 whole characters and byte 255 is the lead of the
                // 86th, so 85 characters (255 bytes) are returned.
                if (decimal >= 0xC0) {
                    return String(subBytes.copyOfRange(0, i))
                } else if (decimal < 0x80) {
                    // An ASCII byte ends a complete character, so all 256 bytes are kept. For
                    // example, 300 ASCII letters become the first 256.
                    return String(subBytes)
                }
            }
            // Reached only if no byte in the range is a lead byte or ASCII.
            return String(subBytes)
        }
        // Under the limit, the original string is returned unchanged.
        return this
    }
}
