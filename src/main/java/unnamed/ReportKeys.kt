package unnamed

/**
 * All are const val, so each string is inlined into callers at compile time; changing a value
 * needs every user rebuilt.
 */
object ReportKeys {

    const val PAGE_SOURCE = "page_source"                   // 页面来源
    /**
     * Connection state and login state of the same service are two separate keys.
     */
    const val EASE_IS_CONNECTED = "ease_is_connected"       // 环信连接状态
    const val EASE_IS_LOGIN = "ease_is_login"               // 环信登录状态
    const val TOPIC_CHANGE_SOURCE = "topic_change_source"   // 切换话题来源

    const val QUERY = "query"                   // 搜索内容
    const val SEARCH_TYPE = "search_type"       // 搜索类型
    /**
     * The only Int constants in this object; by name they are SEARCH_TYPE values, 1 and 2.
     */
    const val SEARCH_TYPE_FIRST = 1
    const val SEARCH_TYPE_SECOND = 2
    /**
     * Result and default pages are distinct strings, so the two search screens report apart.
     */
    const val SEARCH_RESULT_PAGE = "search_result_page"     // 搜索结果页
    const val SEARCH_DEFAULT_PAGE = "search_default_page"   // 搜索默认页
    const val PAGE_INDEX = "page_index"         // 结果页码
    const val FROM = "from"                     // 来源

    const val EASE_RETRY = "ease_retry"                             // 失败页点击重连
    const val EASE_LOGIN_FAILED_RETRY = "ease_login_failed_retry"   // 失败页点击重登
    const val EASE_LOGIN_LOGOUT = "ease_login_logout"

    const val VOICE_URL = "voice_url"                       // 语音url
    const val VOICE_LENGTH = "voice_length"                 // 语音长度
    const val TEXT_LENGTH = "text_length"                   // 文案长度
    const val OPENING_WORDS = "opening_words"               // AI开场白
    const val TOPIC_TITLE = "topic_title"                   // 话题标题
    const val TOPIC_DESC = "topic_desc"                     // 话题描述
    const val CONTENT_TYPE = "content_type"                 // 内容类型
    const val MESSAGE_MID = "message_mid"                   // 消息id
    const val MESSAGE_TYPE = "message_type"                 // 消息类型
    const val MESSAGE_SENDER = "message_sender"             // 消息发送者id
    const val IS_AI_REPLY = "is_ai_reply"                   // 是否AI回复
    /**
     * Distinct from UID below; the two are reported under different keys.
     */
    const val EASE_UID = "ease_uid"                         // 登录uid
    const val UID = "uid"
    const val EDIT_TYPE = "edit_type"                       // 编辑类型
    const val CHAT_USER_COUNT = "chat_user_count"           // 群聊人数
    const val GENDER = "gender"                             // 性别 男(male) 女(female)
    /**
     * Lowercase gender values matching the male/female note on GENDER.
     */
    const val FEMALE = "female"
    const val MALE = "male"
    const val BLOCK = "block"                               // 进入区块
    const val SWITCHING_TOPIC = "switching_topic"           // 切换话题区块
    /**
     * Share keys each name their source screen followed by _share.
     */
    const val MEMORY_DETAIL_SHARE = "memory_detail_share"   // 回忆详情分享
    const val NPC_DETAIL_SHARE = "npc_detail_share"         // npc详情分享
    const val NPC_OPINION = "npc_opinion"                   // npc想法
    const val TOPIC_OPINION = "topic_opinion"               // 话题想法
    const val SCREENSHOT_SHARE = "screenshot_share"         // 截屏分享
    const val NPC_DETAIL_QUEST = "npc_detail_quest"         // npc详情任务

    const val ERROR_MSG = "error_msg"           // 错误信息
    const val BEFORE_TOPIC_ID = "before_topic_id"       // 之前的话题id
    /**
     * No underscore in this key, unlike most others; keep the spelling exact.
     */
    const val SENDTIME = "sendtime"             // 发送时间
    const val ANNEX = "annex"                   // 附件
    const val OLDTOPIC_IS_SAVE = "oldtopic_is_save"     // 旧话题是否保存
    const val EVENT_PAGE = "event_page"         // 事件页面
    const val ELEMENT_VIEW = "element_view"     // 元素可见
    const val ELEMENT_CLICK = "element_click"   // 元素点击
    const val RECEIVE_TIME = "receive_time"     // 接收时间
    const val ONEKEY_LOGIN = "onekey_login"     // 一键登录
    const val PHONE_LOGIN = "phone_login"       // 手机登录
    const val LOGIN_TYPE = "login_type"         // 登录方式
    const val LOGIN_RESULT = "login_result"     // 登录结果
    const val LOGIN_ERR_CODE = "login_err_code" // 登录错误码
    const val LOGIN_COST_TIME = "login_cost_time"       // 登录耗时
    const val LOGIN_RETRY_TIMES = "login_retry_times"   // 登录重试次数
    const val SELECTED_TIMBRE = "selected_timbre"   // 选中音色
    const val LOCATION_TYPE = "location_type"   // 定位方式
    const val POSITION = "position"             // 位置
    const val PROMPT = "prompt"                 // 提示词
    const val ENTRANCE = "entrance"             // 入口
    /**
     * Same string as ENTRANCE, so either constant writes the identical key.
     */
    const val ENTRANCE_2 = "entrance"           // 入口
    const val PUSH_ID = "push_id"               // push id
    const val NPC_ID = "npc_id"                 // npc id
    const val ID = "id"
    const val NAME = "name"                     // 名称
    const val TITLE = "title"                   // 标题
    const val TYPE = "type"                     // 类型
    const val TAB = "tab"
    const val USED_MEMORY_DISPLAY_PAGE = "used_memory_display_page" // 已用记忆页展示
    const val MEMORY_LOAD = "memory_load"       // 记忆衔接加载
    const val MEMORY_BACK = "memory_back"       // 记忆衔接退出
    const val MEMORY_CLEAR = "memory_clear"     // 记忆衔接清空记忆
    const val MEMORY_ASIDE = "memory_aside"     // 记忆旁窥
    /**
     * Distinct from MEMORY_LOAD above; the msg_action_ prefix makes it a separate key.
     */
    const val MSG_ACTION_MEMORY_LOAD = "msg_action_memory_load" // msg action memory load
    const val MSG_ACTION_MEMORY_BACK = "msg_action_memory_back" // msg action memory back
    const val MSG_MULTI_CHOICE = "msg_multi_choice"         // msg multi choice
    const val IS_UNREAD = "is_unread"               // 是否未读
    const val SETTING_SHARE = "setting_share"         // 设置分享
    const val CARD_TYPE = "card_type"                 // 卡片类型
    const val LAUNCH_TYPE = "launch_type"             // 启动类型
    const val APP_LAUNCH = "app_launch"               // 应用启动
    const val TOPIC_TAG = "topic_tag"
    const val NPC_CREATE_PAGE = "npc_create_page"     // npc创建页
    const val SHARE_TYPE = "share_type"               // 分享类型
    const val NPC_NAME = "npc_name"                   // npc名称
    const val NPC_GENDER = "npc_gender"               // npc性别
    const val NPC_TAG = "npc_tag"                     // npc标签
    const val LAST_MSG_TIME = "last_msg_time"         // 最后消息时间
    const val FEEDBACK_TYPE = "feedback_type"         // 反馈类型
    const val TOPIC_ID = "topic_id"                   // 话题ID
    const val TOP1_NPC_ID = "top1_npc_id"             // top1 npcID
    const val TOP1_NPC_OPTION = "top1_npc_option"     // top1 npc选项
    const val SESSION_ID = "session_id"               // 会话ID
    const val TRACE_ID = "trace_id"
    const val MESSAGE_TIME = "message_time"           // 消息时间
    const val OPERATE_TYPE = "operate_type"           // 操作类型
    const val LIKE_TYPE = "like_type"                 // 喜欢类型
    const val LABEL_ID = "label_id"                   // 标签ID
    const val NPC_COUNT = "npc_count"                 // npc数量
    const val BEFORE_QUEST_ID = "before_quest_id"     // 之前任务ID
    const val AFTER_QUEST_ID = "after_quest_id"       // 之后任务ID
    const val QUEST_ID = "quest_id"                   // 任务ID
    const val QUEST_MODE = "quest_mode"               // 任务模式
    const val EMOJI_ID = "emoji_id"                   // emoji ID
    const val CANCEL_LIKE = "cancel_like"             // 取消喜欢
    const val LIKE = "like"                           // 喜欢
    const val HOME_NPC_CREATE = "home_npc_create"     // 首页npc创建
    const val SERVICE_NOTICE_TYPE = "service_notice_type"   // 服务通知类型
    const val SERVICE_NOTICE_ID = "service_notice_id"   // 服务通知id
    const val IS_MINE = "is_mine"               // 是否是我的
    const val SETTING_PAGE = "setting_page" // 设置页
    const val PAGE_VIEW = "page_view"   // 页面浏览
    const val COLD = "cold" // 冷
    const val TOPIC_CHANGE_TYPE = "topic_change_type" // 话题切换 类型
    const val CHAT_LIST_PAGE = "chat_list_page" // 聊天列表页
    const val CHAT_SIDE_BAR_PAGE = "chat_side_bar_page" // 聊天侧边栏
    const val URL = "url"   // url
    /**
     * Generic duration key; LOGIN_COST_TIME and PAGE_DURATION are separate strings for specific
     * timings.
     */
    const val DURATION = "duration" // 耗时
    const val LOGOUT_IMACCOUNT = "logout_imaccount" // 登出imaccount
    const val LOGOUT_UID = "logout_uid" // 登出uid
    /**
     * A separate key from LOGOUT_TYPE; the two strings never collide.
     */
    const val LOGGINOFF_TYPE = "logginoff_type" // 登出类型
    /**
     * ERROR_CODE, LAST_ERROR_CODE and LOGIN_ERR_CODE are three distinct keys.
     */
    const val ERROR_CODE = "error_code" // 错误码
    const val HOT = "hot"
    const val LAST_ERROR_CODE = "last_error_code"
    const val NPC_TYPE = "npc_type" // npc类型
    const val SHARE_CONTENT = "share_content"
    const val PORTRAIT_DESC = "portrait_desc"
    const val PORTRAIT_URL = "portrait_url"
    const val PORTRAIT = "portrait"
    const val NPC_PORTRAIT_URL = "npc_portrait_url"
    const val NPC_PORTRAIT_ID = "npc_portrait_id"
    const val NPC_INTRO = "npc_intro" // 创建页，npc简介
    const val NPC_CONFIGURE = "npc_configure" // 创建页，npc配置
    const val CONFIGURE = "configure" // 配置
    const val BATCH_ID = "batch_id" // 批次id
    const val REQUEST_ID = "request_id" // 请求id
    /**
     * Page keys for the two login screens, distinct from ONEKEY_LOGIN and PHONE_LOGIN above.
     */
    const val ONEKEY_LOGIN_PAGE = "onekey_login_page"
    const val MOBILE_LOGIN_PAGE = "mobile_login_page"
    const val REPLY_FOR = "reply_for" // 所回复的消息id
    /**
     * Same string as EASE_IS_CONNECTED; both produce one key, not two.
     */
    const val EASE_IS_CONNECTED_2 = "ease_is_connected" // 环信是否已连接
    /**
     * Placed after the ease_is_connected key as its two state values.
     */
    const val CONNECTED = "connected" // 已连接
    const val UNCONNECTED = "unconnected" // 未连接
    const val REF_CELEBRITY = "ref_celebrity" // 引用的名人
    const val NPC_AUTHOR_ID = "npc_author_id" // 作者id
    const val LOGOUT_TYPE = "logout_type" // 表明用户被登出的类型

    // home page
    const val HOME_PAGE = "home_page"
    const val HOME_DISCOVERY = "home_discovery"     // 首页推荐
    const val HOME_CHAT = "home_chat"               // 首页聊天
    /**
     * Home tab keys all start with home_, as do their node keys below.
     */
    const val HOME_MINE = "home_mine"               // 首页我的

    // home page node
    const val HOME_DISCOVERY_NPC = "home_discovery_npc"                 // 首页推荐区 NPC卡位
    const val HOME_DISCOVERY_TOPIC = "home_discovery_topic"             // 首页推荐区 话题卡位
    const val HOME_DISCOVERY_MEMORY_ALBUM_TAB = "home_discovery_memory_album_tab"             // 首页推荐区 回忆Tab
    /**
     * The card-click key is the tab key with _card_click appended.
     */
    const val HOME_DISCOVERY_MEMORY_ALBUM_TAB_CARD_CLICK = "home_discovery_memory_album_tab_card_click" // 首页推荐区 回忆Tab 回忆卡片点击

    // npc detail node
    const val NPC_DETAIL_PAGE = "npc_detail_page"       // NPC详情页
    const val NPC_DETAIL_TOPIC = "npc_detail_topic"       // NPC详情 话题卡位
    const val NPC_DETAIL_MEMORY = "npc_detail_memory"     // NPC详情 回忆
    /**
     * Node keys reuse their page's prefix, e.g. npc_detail_page plus _memory_album_tab.
     */
    const val NPC_DETAIL_PAGE_MEMORY_ALBUM_TAB = "npc_detail_page_memory_album_tab"       // NPC详情页 回忆Tab
    const val NPC_DETAIL_PAGE_MEMORY_ALBUM_TAB_CARD_CLICK = "npc_detail_page_memory_album_tab_card_click"       // NPC详情页 回忆Tab 回忆卡片点击
    /**
     * This key differs from PRESENT_NPC_ID, which its comment marks as the current NPC.
     */
    const val TARGET_NPC_ID = "target_npc_id"
    const val PRESENT_NPC_ID = "present_npc_id"         // 当前NPC id

    // mine page node
    const val MINE_PAGE = "mine_page" // 我的页面
    /**
     * Every mine-page creation key starts with mine_create_, including the card click.
     */
    const val MINE_CREATE_PAGE = "mine_create_page" // 我的页 创作页
    const val MINE_CREATE_NPC = "mine_create_npc" // 我的页 创作 NPC
    const val MINE_CREATE_TOPIC = "mine_create_topic" // 我的页 创作 话题
    const val MINE_CREATE_MEMORY_ALBUM = "mine_create_memory_album" // 我的页 创作 回忆
    const val MINE_CREATE_MEMORY_ALBUM_CARD_CLICK = "mine_create_memory_album_card_click" // 我的页 创作 回忆卡片点击

    // memory album page node
    const val MEMORY_DETAIL_PAGE = "memory_detail_page" // 回忆详情页
    const val MEMORY_CREATE_COVER_PAGE = "memory_create_cover_page" // 回忆创建封面页
    const val MEMORY_ALBUM_CREATE_PAGE = "memory_album_create_page"             // 回忆创建
    const val MEMORY_ALBUM_DETAIL_PAGE = "memory_album_detail_page"             // 回忆详情页
    const val PRIVATE_ALBUM_CREATE_PAGE = "private_album_create_page"           // 私密回忆创建页
    const val PRIVATE_ALBUM_PAGE = "private_album_page"                         // 私密回忆页
    /**
     * The string drops the ENTRANCE_ prefix that the constant name carries.
     */
    const val ENTRANCE_HOME_PAGE_MEMORY_ALBUM_CREATE = "home_page_memory_album_create"  // 首页创建回忆
    const val CHAT_ENTER_MEMORY = "chat_enter_memory"  // 聊天内进入回忆创建流
    const val CHAT_DETAIL_PAGE = "chat_detail_page" // 聊天详情页
    const val SHARE_LENGTH_GRAPH = "share_length_graph" // 分享长图

    // splash page
    const val SPLASH_PAGE_TYPE = "splash_page_type" // 闪屏页类型
    const val SPLASH_PAGE_CLICK_TYPE = "splash_page_click_type" // 点击类型
    const val SPLASH_PAGE_CANCEL_TYPE = "splash_page_cancel_type" // 下掉类型
    const val SPLASH_PAGE_ID = "splash_page_id" // 闪屏页 id

    // notice page
    const val NOTICE_PAGE = "notice_page" // 通知页
    const val NOTICE_ID = "notice_id" // 通知页id
    const val NOTICE_TYPE = "notice_type" // 通知页类型
    const val NOTICE_PAGE_MEMORY_ALBUM_LIKE = "notice_page_memory_album_like" // 回忆喜欢
    const val MESSAGE_NOTICES_SWITCH_TYPE = "message_notices_switch_type" // 消息页开关类型
    const val EASE_NORMAL = "ease_normal"

    // topic create
    const val MODIFY_CONTENT = "modify_content" // 修改文案
    const val TOPIC_CREATE_PAGE = "topic_create_page" // 创建话题页

    // npc create
    const val NPC_CREATE_BASIS_SET_PAGE = "npc_create_basis_set_page" // npc基础设置页

    /**
     * Each NPC creation step has its own page key, from basis set to final view.
     */
    const val NPC_CREATE_VOICE_PAGE = "npc_create_voice_page" // npc语音页
    const val NPC_CREATE_IMAGE_PAGE = "npc_create_image_page" // npc形象页

    const val NPC_FINAL_VIEW_PAGE = "npc_final_view_page" // npc 最终待定页

    const val TRAMMELS_PAGE = "trammels_page"

    // public permissions npc
    const val PUBLIC = "public" // 公开
    const val PRIVATE = "private" // 私密
    const val PERSONAL = "personal" // 个人
    const val PERMISSIONS = "permissions" // 权限

    // functional features entry
    const val FUNCTIONAL_FEATURES_ENTRY = "functional_features_entry" // 功能型入口

    // additional features entry
    const val ADDITIONAL_FEATURES_ENTRY = "additional_features_entry" // 附加型入口

    const val REASON_LIST = "reason_list"
    const val CONTENT = "content"

    const val AUTHOR_ID = "author_id" // 作者id
    const val PHONE = "phone" // 电话号码
    const val RECOVER_FROM = "recover_from" // 恢复来源
    const val PAGE_DURATION = "page_duration" // 页面时长
    const val PAGE_SIZE = "page_size" // 分页大小
    const val IS_ALLOW = "is_allow" // 是否允许
    const val IS_SUCCEED = "is_succeed" // 是否成功
    const val IS_VALID = "is_valid" // 是否有效
    const val PUSH_STRATEGY_ID = "push_strategy_id" // 推送策略id

    const val MEMORY_ALBUM_TYPE = "memory_album_type"   // 回忆类型

    const val MEMORY_ALBUM_ID = "memory_album_id" // 回忆id
    /**
     * CAUSE and LAST_CAUSE are separate keys, like ERROR_CODE and LAST_ERROR_CODE.
     */
    const val CAUSE = "cause" // 原因
    const val LAST_CAUSE = "last_cause" // 最后原因
    const val ACTION_TYPE = "action_type" // 动作类型
    const val MEMORY_ALBUM_DETAIL = "memory_album_detail" // 记忆详情
    /**
     * Not the same as MEMORY_DETAIL_SHARE above; the album string is a separate key.
     */
    const val MEMORY_ALBUM_DETAIL_SHARE = "memory_album_detail_share" // 记忆详情分享

    // module
    const val MODULE_SOURCE = "module_source"       // 模块来源
}
