/*
 * Helpers that turn chat records into list items and keep a message RecyclerView in step with
 * them. ConversationMessage.toMessage parses a stored JSON payload into a Message, and
 * Message.toUIMessageItem picks the row model for that Message from its extension version, message
 * type and aside fields. generateMessagesWithTimeLine inserts time rows into a finished item list.
 * bindMessages is a data-binding adapter: it copies a ConversationListState into a
 * MultiTypeAdapter, reports the change and decides whether to scroll. The remaining functions
 * build the action list and the styled text for NPC links and question lists.
 */
@file:JvmName("MessageUtils")

package unnamed

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.bean.message.QuestionBean
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcInfo

import unnamed.MessageDirection.RECEIVED
import unnamed.MessageDirection.SENT
import unnamed.MessageType.ASIDE
import unnamed.MessageType.IMAGE
import unnamed.MessageType.LIST_LINK
import unnamed.MessageType.TEXT
import unnamed.MessageType.VOICE

import java.util.regex.Pattern
import unnamed.EaseMessageConverter.toMessageType
import com.drakeet.multitype.MultiTypeAdapter

const val NINE = 9

/**
 * Markdown sample text covering blockquotes, nested lists, inline code, tables, headings,
 * emphasis, links, images and fenced code; the escaped \$ gives a literal dollar sign inside the
 * Kotlin string.
 */
const val MD_MID = "> Blockquotes are very handy in email to emulate reply text.\n" +
        "> This line is part of the same quote.\n" +
        "\n" +
        "Quote break.\n" +
        "\n" +
        "> This is a very long line that will still be quoted properly when it wraps. Oh boy let's keep writing to make sure this is long enough to actually wrap for everyone. Oh, you can *put* **Markdown** into a blockquote.\n" +
        "\n" +
        "\n" +
        ">一级\n" +
        ">>二级\n" +
        ">>>三级\n" +
        "\n" +
        "\n" +
        "\n" +
        "- 无序列表 1\n" +
        "    - 无序列表 2\n" +
        "        - 无序列表 2.1\n" +
        "\n" +
        "\n" +
        "\n" +
        "`inline code`\n" +
        "\n" +
        "Colons can be used to align columns.\n" +
        "\n" +
        "| Tables        | Are           | Cool  |\n" +
        "| ------------- |:-------------:| -----:|\n" +
        "| col 3 is      | right-aligned | \$1600 |\n" +
        "| col 2 is      | centered      |   \$12 |\n" +
        "| zebra stripes | are neat      |    \$1 |\n" +
        "\n" +
        "There must be at least 3 dashes separating each header cell.\n" +
        "The outer pipes (|) are optional, and you don't need to make the \n" +
        "raw Markdown line up prettily. You can also use inline Markdown.\n" +
        "\n" +
        "Markdown | Less | Pretty\n" +
        "--- | --- | ---\n" +
        "*Still* | `renders` | **nicely**\n" +
        "1 | 2 | 3\n" +
        "\n" +
        "\n" +
        "\n" +
        "1. 下面是一段文字\n" +
        "2. 再来一段\n" +
        "    1. 阿嘎嘎\n" +
        "    2. asd\n" +
        "    3. asd\n" +
        "    4. 啊啊\n" +
        "        1. asdasd\n" +
        "\n" +
        "-To have a line break without a paragraph, you will need to use two trailing spaces.\n" +
        "   Note that this line is separate, but within the same paragraph.\n" +
        "   (This is contrary to the typical GFM line break behaviour, where trailing spaces are not required.)\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "* Unordered list can use asterisks\n" +
        "- Or minuses\n" +
        "+ Or pluses\n" +
        "\n" +
        "\n" +
        "\n" +
        "# H1\n" +
        "## H2\n" +
        "### H3\n" +
        "#### H4\n" +
        "##### H5\n" +
        "###### H6\n" +
        "\n" +
        "Alternatively, for H1 and H2, an underline-ish style:\n" +
        "\n" +
        "Alt-H1\n" +
        "======\n" +
        "\n" +
        "Alt-H2\n" +
        "------\n" +
        "\n" +
        "\n" +
        "Emphasis, aka italics, with *asterisks* or _underscores_.\n" +
        "\n" +
        "Strong emphasis, aka bold, with **asterisks** or __underscores__.\n" +
        "\n" +
        "Combined emphasis with **asterisks and _underscores_**.\n" +
        "\n" +
        "Strikethrough uses two tildes. ~~Scratch this.~~\n" +
        "\n" +
        "\n" +
        "[I'm an inline-style link](https://www.google.com)\n" +
        "\n" +
        "[I'm an inline-style link with title](https://www.google.com \"Google's Homepage\")\n" +
        "\n" +
        "[I'm a reference-style link][Arbitrary case-insensitive reference text]\n" +
        "\n" +
        "[I'm a relative reference to a repository file](../blob/master/LICENSE)\n" +
        "\n" +
        "[You can use numbers for reference-style link definitions][1]\n" +
        "\n" +
        "Or leave it empty and use the [link text itself].\n" +
        "\n" +
        "URLs and URLs in angle brackets will automatically get turned into links. \n" +
        "http://www.example.com or <http://www.example.com> and sometimes \n" +
        "example.com (but not on Github, for example).\n" +
        "\n" +
        "Some text to show that the reference links can follow later.\n" +
        "\n" +
        "[arbitrary case-insensitive reference text]: https://www.mozilla.org\n" +
        "[1]: http://slashdot.org\n" +
        "[link text itself]: http://www.reddit.com\n" +
        "![这里写图片描述](https://www.images.example/qrcode.jpg)\n" +
        "\n" +
        "\n" +
        "```javascript\n" +
        "var s = \"JavaScript syntax highlighting\";\n" +
        "alert(s);\n" +
        "```\n" +
        " \n" +
        "```python\n" +
        "s = \"Python syntax highlighting\"\n" +
        "print s\n" +
        "```\n" +
        " \n" +
        "```\n" +
        "No language indicated, so no syntax highlighting. \n" +
        "But let's throw in a <b>tag</b>.\n" +
        "```\n" +
        "\n" +
        "\n" +
        "[你是《未来世界的幸存者》么？](帐号已迁移)\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n"

/**
 * Longer Markdown sample with mostly Chinese text: code fences, wide tables, long ordered and
 * nested lists, quotes, six heading levels, emphasis, a link, an image and footnotes.
 */
const val MD_BIG = "\"\"\"\n" +
        "哈哈哈开始吧\n" +
        "\n" +
        "# CSS代码\n" +
        "\n" +
        "```CSS\n" +
        "#father div {\n" +
        "  width:100px;\n" +
        "  height:100px;\n" +
        "}\n" +
        "```\n" +
        "\n" +
        "哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧\n" +
        "\n" +
        "# Java代码\n" +
        "\n" +
        "```java\n" +
        "# -*- coding: UTF-8 -*-\n" +
        "\n" +
        "protected ColorHashMap init() {\n" +
        "    return new ColorHashMap()\n" +
        "        .add(0xFF808080, \"comment\", \"prolog\", \"cdata\")\n" +
        "        .add(0xFFcc7832, \"delimiter\", \"boolean\", \"keyword\", \"selector\", \"important\", \"atrule\")\n" +
        "        .add(0xFFa9b7c6, \"operator\", \"punctuation\", \"attr-name\")\n" +
        "        .add(0xFFe8bf6a, \"tag\", \"doctype\", \"builtin\")\n" +
        "        .add(0xFF6897bb, \"entity\", \"number\", \"symbol\")\n" +
        "        .add(0xFF9876aa, \"property\", \"constant\", \"variable\")\n" +
        "        .add(0xFF6a8759, \"string\", \"char\")\n" +
        "        .add(0xFFbbb438, \"annotation\")\n" +
        "        .add(0xFFa5c261, \"attr-value\")\n" +
        "        .add(0xFF287bde, \"url\")\n" +
        "        .add(0xFFffc66d, \"function\")\n" +
        "        .add(0xFF364135, \"regex\")\n" +
        "        .add(0xFF294436, \"inserted\")\n" +
        "        .add(0xFF484a4a, \"deleted\");\n" +
        "}\n" +
        "```\n" +
        "\n" +
        "哈哈哈开始吧哈哈哈开始吧\\n\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧\n" +
        "\n" +
        "\n" +
        "|这里是表头1|这里是表头2|这里是表头3|\n" +
        "|:-|:-:|-:|\n" +
        "|单元格数据1|单元格数据2|单元格数据3|\n" +
        "|单元格数据4|单元格数据5|单元格数据6|\n" +
        "\n" +
        "\n" +
        "\n" +
        "另一个表格\n" +
        "\n" +
        "|标题|标题|标题|啊|啊|标题|啊|标题|字|标题|\n" +
        "|:-|:-:|-:|-:|-:|-:|-:|-:|-:|-:|\n" +
        "|一|俩|字|三|三|三|字|字|字|字|\n" +
        "|文字蚊|哈|哈|哈|哈|哈|哈|字|字|字啊|\n" +
        "|哈|字|一|一|一|一|一|字|字|字|\n" +
        "\n" +
        "\n" +
        "1. 啊\n" +
        "2. 2 asd\n" +
        "3. asdasdasdasd\n" +
        "4. 13恶趣味\n" +
        "5. 请问阿第三看\n" +
        "6. asd阿是番茄味\n" +
        "7. 庆伟庆伟asz\n" +
        "8. asdasd\n" +
        "9. asd王企鹅\n" +
        "10. 阿萨德瓦快乐健康两千万合计额全集网科技哦哈几块钱我合计\n" +
        "11. 进去后我饿金口河区空姐袜额合计客气哈我饿金卡哈苏卡达巴萨对吧\n" +
        "\n" +
        "\n" +
        "下面是我的加护\n" +
        "1. 下面是一段文字\n" +
        "2. 再来一段\n" +
        "    1. 阿嘎嘎\n" +
        "    2. asd\n" +
        "    3. asd\n" +
        "    4. 啊啊\n" +
        "        1. asdasd\n" +
        "\n" +
        "- 早晨jhasdjhjkashdkjhasdkjhkjashdkjhasdkjhkjnihua久啊含税单价看哈介绍的科技哈师大啊黑科技都是卡老师的卡仕达科技哈师大看\n" +
        "- 中午\n" +
        "- 晚上\n" +
        "- 无序列表 1\n" +
        "    - 无序列表 2\n" +
        "        - 无序列表 2.1\n" +
        "        - 无序列表 2.2\n" +
        "    - aasd3\n" +
        "        - asdasd3.1\n" +
        "            - qweqwe3.1.1\n" +
        "                - asdasdasd3.1.1.1asdkjhkjashdkjhasdkjhkjnihua久啊含税单价看哈介绍的科技哈师大啊黑科技都是卡老师的卡仕达科技哈师大看\n" +
        "\n" +
        "\n" +
        "\n" +
        ">一级\n" +
        ">>二级\n" +
        ">>>三级\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "`~~文本~~`\n" +
        "\n" +
        "# 一级标题\n" +
        "广告变现。自媒体可以通过投放广告来获得收益。广告变现是自媒体最常见的一种变现方式。广告变现的方式有很多种，包括硬广、软广、原生广告等。自媒体可以根据自己的特点和用户需求来选择合适的广告方式。\n" +
        "\n" +
        "## 二级标题\n" +
        "\n" +
        "近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。\n" +
        "\n" +
        "### 三级标题\n" +
        "\n" +
        "近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。\n" +
        "\n" +
        "#### 四级标题\n" +
        "\n" +
        "近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。\n" +
        "\n" +
        "##### 五级标题\n" +
        "\n" +
        "近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。\n" +
        "\n" +
        "###### 六级标题\n" +
        "\n" +
        "近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。\n" +
        "\n" +
        "正文正文正文正文\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "**这个是粗体**\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "*这个是斜体*\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "***这个是粗体加斜体***\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "[你是《未来世界的幸存者》么？](帐号已迁移)\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "![这里写图片描述](https://www.images.example/qrcode.jpg)\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "鲁迅原名是什么[^1] ，浙江哪里人[^2]\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "<!-- 这里是变量区域 -->\n" +
        "\n" +
        "[^1]: 周树人\n" +
        "\n" +
        "[^2]: 绍兴人\n" +
        "\n" +
        "\"\"\""

/**
 * Copies the list in order and puts a TimelineItem before a MessageItem whose serverTimeMs is more
 * than 300000 ms after the previous MessageItem. For example, messages at 0 and 300001 ms get a
 * time row between them, but a gap of exactly 300000 ms does not. The first message never gets a
 * row before it, and out-of-order times give a negative gap and no row.
 */
fun List<Any>.generateMessagesWithTimeLine(): List<Any> {
    // An empty input returns a new, separate empty list.
    if (isEmpty()) {
        return mutableListOf()
    }
    val newList: MutableList<Any> = mutableListOf()
    // The time row takes both the raw milliseconds and the text from NoticeUtils.formatTime for
    // the later message.
    val timeStampMapFn: (Message) -> TimelineAdapter.TimelineItem = { message ->
        TimelineAdapter.TimelineItem(message.serverTimeMs, NoticeUtils.formatTime(message.serverTimeMs))
    }
    // Only MessageItem elements update this. Other elements in between do not reset it, so the gap
    // is measured across them.
    var prevMessageItem: MessageItem? = null
    forEach {
        if (it is MessageItem) {
            if (prevMessageItem != null) {
                // A time line item goes between messages sent more than five minutes apart
                if (it.message.serverTimeMs - prevMessageItem!!.message.serverTimeMs > 5 * 60 * 1000) {
                    // This is added before the message itself is added below, so the time row
                    // comes right before the later message.
                    newList.add(it.message.let(timeStampMapFn))
                }
            }
            prevMessageItem = it
        }
        // Every element, of whatever type, is kept, so the output is the input plus any inserted
        // time rows.
        newList.add(it)
    }
    return newList
}

/**
 * Builds the actions in a fixed order: FeedbackNormalItem, then SharedFlagHolder only when
 * canMultiSelect is true, then ConfigSingleton, then FeedbackTraceItem. That gives four items, or
 * three without multi-select. A null traceId becomes an empty string.
 */
fun buildActionItems(
    canMultiSelect: Boolean = true,
    canReplace: Boolean = false,
    traceId: String?
): List<DebugOnlyFeature> {
    val actions = arrayListOf<DebugOnlyFeature>()
    actions.add(FeedbackNormalItem())
    if (canMultiSelect) {
        actions.add(SharedFlagHolder)
    }
    actions.add(ConfigSingleton)
    actions.add(FeedbackTraceItem(traceId ?: ""))
    return actions
}

/**
 * Returns the deep-link text on its own line above the bold body text. The bold span is set first
 * and covers the whole body. Because the span is SPAN_EXCLUSIVE_EXCLUSIVE, the insert at index 0
 * shifts it right and does not widen it. With deepLinkText "Go" and text "Hi", the result is
 * "Go\nHi" with bold only on indices 3 to 5.
 */
fun MessageBody.getNpcLinkText(): SpannableStringBuilder =
    SpannableStringBuilder(text).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, text.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        insert(0, "${deepLinkText}\n")
    }

/**
 * Reads deepLink as a JSON array of QuestionBean and joins the titles, each under its own
 * QuestionSpan. A missing deepLink, a parse failure or an empty array gives an empty builder.
 */
fun MessageBody.getQuestionLinkText(): SpannableStringBuilder =
    SpannableStringBuilder().apply {
        deepLink?.let { s ->
            val questions = try {
                // Any exception from parsing becomes null, which then leads to the empty result.
                GsonProvider.gson.fromJson<List<QuestionBean>>(s, object : TypeToken<List<QuestionBean>>() {}.type)
            } catch (e: Exception) {
                null
            }?.takeIf { it.isNotEmpty() }
            if (questions != null) {
                // Every title except the last has "\n\n" appended, and that separator sits inside
                // the title's QuestionSpan range.
                questions.forEachIndexed { i, bean ->
                    val text = if (i != questions.size - 1) {
                        "${bean.title}\n\n"
                    }else {
                        bean.title
                    }
                    val t = SpannableStringBuilder(text).apply {
                        setSpan(QuestionSpan(bean), 0, text.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    append(t)
                }

                // Shrink the blank line between two questions
                val matcher = Pattern.compile("\n\n").matcher(this)
                while (matcher.find()) {
                    // The 8 dp size, with dip set to true, covers only the second newline of each
                    // pair. For titles "A" and "B", the text "A\n\nB" matches at 1 to 3, so the
                    // span covers 2 to 3. A "\n\n" inside a title is shrunk the same way.
                    setSpan(AbsoluteSizeSpan(8, true), matcher.start() + 1, matcher.end(), SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

/**
 * Both binding attributes are optional. A null state, or an adapter that is not a
 * MultiTypeAdapter, leaves the view as it is. The update runs through
 * recyclerView.whenNotComputingLayout.
 */
@SuppressLint("NotifyDataSetChanged")
@BindingAdapter("messageData", "initScrollStrategy", requireAll = false)
fun bindMessages(
    recyclerView: RecyclerView,
    messageData: ConversationListState?,
    initScrollStrategy: ((List<Any>) -> Unit)?
) {
    if (messageData == null) {
        return
    }
    val adapter = recyclerView.adapter as? MultiTypeAdapter ?: return
    recyclerView.whenNotComputingLayout {
        // Both values are read before the adapter is given the new items. prevCount is the start of the
        // range reported for InsertLatest.
        val prevCount = adapter.items.size
        // Records whether the list was empty before the update, which decides between an animated
        // scroll, a plain scroll and no scroll.
        val smoothScroll = adapter.items.isNotEmpty()
        adapter.items = messageData.items
        // Each change kind is reported differently. InsertEarlier reports the new range at the
        // top, and InsertLatest reports it after the old count: with 20 old items and 3 new, that
        // is 20 to 22. Clear and Refresh rebind everything.
        when (val act = messageData.change) {
            is InsertEarlier ->
                adapter.notifyItemRangeInserted(0, act.size)
            is InsertLatest ->
                adapter.notifyItemRangeInserted(prevCount, act.size)
            ClearAction ->
                adapter.notifyDataSetChanged()
            RefreshAction ->
                adapter.notifyDataSetChanged()
        }
        // Scrolling happens only when there are items and either the adapter was empty before this
        // update or the change was Clear, Refresh or an insert of the latest messages. Inserting
        // earlier items into a non-empty list keeps the current scroll position.
        if (adapter.items.isNotEmpty() && (!smoothScroll || messageData.change !is InsertEarlier)) {
            // On a list that already had items, the newest message is brought into view animated.
            if (smoothScroll) {
                // Continuing the example, 23 items scroll smoothly to index 22.
                recyclerView.smoothScrollToPosition(messageData.items.lastIndex)
            }else {
                // On the first fill, a supplied initScrollStrategy replaces the jump to the last
                // row and receives the full item list.
                if (initScrollStrategy == null) {
                    recyclerView.scrollToPosition(messageData.items.lastIndex)
                }else {
                    initScrollStrategy(messageData.items)
                }
            }
        }
    }
}

/**
 * Returns null when content is null or blank, when the payload does not parse, when there is no
 * body or message, when the type is unknown, or when the message type does not map. Only the first
 * body (type 0) or the first message (type 2) is used.
 */
fun ConversationMessage.toMessage(npcImAccount: String): Message? {
    val messagePayload = content.takeUnless { it.isNullOrBlank() } ?: return null
    // 0: plain text payload, 2: rich message payload
    val result = when (type) {
        // Text payloads keep only the text of the first body. A missing ext becomes a default
        // Extension.
        0 -> {
            val textMessage = try {
                GsonProvider.gson.fromJson<EaseTextMessage>(messagePayload, object : TypeToken<EaseTextMessage>() {}.type)
            } catch (e: Exception) {
                null
            } ?: return null
            MessagePayload(body = textMessage.bodies.firstOrNull()?.let {
                MessageBody(text = it.text)
            } ?: return null,
            msgType = TEXT,
                ext = textMessage.ext ?: Extension())
        }
        // Rich payloads take the body and type from the first inner message and the extension from
        // the envelope.
        2 -> {
            val envelope = try {
                GsonProvider.gson.fromJson<RichMessageEnvelope>(messagePayload, object : TypeToken<RichMessageEnvelope>() {}.type)
            } catch (e: Exception) {
                null
            } ?: return null
            val firstMessage = envelope.messages.firstOrNull() ?: return null
            // An inner type that toMessageType cannot map drops the whole record.
            val msgType = firstMessage.messageType.toMessageType() ?: return null
            MessagePayload(
                body = firstMessage.body,
                msgType = msgType,
                ext = envelope.extension ?: Extension()
            )
        }
        else -> null
    }

    // Type codes other than 0 and 2 end here with null.
    result ?: return null
    // The extension is stored on the Message as a JSON string built by GsonProvider.toJson.
    val ext = GsonProvider.toJson(result.ext)
    // isReceived picks RECEIVED; everything else counts as SENT.
    val direction = if (isReceived) RECEIVED else SENT
    return Message(
        body = result.body,
        id = messageId,
        direct = direction,
        messageType = result.msgType,
        npcAccountChatWith = npcImAccount,
        serverTimeMs = timestamp,
        ext = ext
    )
}

/**
 * Chooses the row model for this message, or returns null. The checks run in order, and an
 * extension version above 2 wins over the message type. sentMode, which defaults to receivedMode,
 * is passed only to SelectableItem and ConversationMessageModel; every other model gets
 * receivedMode.
 */
fun Message.toUIMessageItem(
    eventParam: NpcProvider,
    receivedMode: ChatMode2,
    sentMode: ChatMode2 = receivedMode,
    position: Position,
    sender: Sender? = null,
    isNightMode: Boolean = false,
    isNew: Boolean = false,
    npcInfo: NpcInfo? = null,
    npcRemark: String? = null
): Any? {
    val ext = getExtension()
    // A missing extension or version counts as 0, so those messages go on to the type checks.
    if ((ext?.version ?: 0) > 2) {
        return if (direct == RECEIVED) {
            AiBackupMessageAdapter.BackupMessageItem(eventParam, sender, receivedMode, position, this, npcInfo, isNightMode)
        }else {
            SelectableAdapter.SelectableItem(eventParam, sender, sentMode, position, this)
        }
    }
    return when (messageType) {
        IMAGE -> getBody().image!!.let {
            AiMessageImageItemBinder.Item(it, eventParam, receivedMode, position, this, npcInfo, isNightMode)
        }
        // The voice holder uses an empty URI when voiceUri is null and 0 ms when the duration is
        // null. It is wrapped in a MutableLiveData.
        VOICE -> getBody().run {
            AiMessageDelegate.AiMessageModel(text, MutableLiveData(ChatHolder(voiceUri.orEmpty(), voiceDurationMs ?: 0L)), sender, eventParam, receivedMode,
                position, this@toUIMessageItem, isNightMode, isNew, npcInfo)
        }
        // Received text goes to AiMessageModel with no voice holder. Sent text goes to
        // ConversationMessageModel.
        TEXT -> getBody().text.run {
            if (direct == RECEIVED) {
                AiMessageDelegate.AiMessageModel(this, null, sender, eventParam, receivedMode, position, this@toUIMessageItem, isNightMode, isNew, npcInfo)
            }else {
                UserMessageDelegate.ConversationMessageModel(this, sender, eventParam, sentMode, position, this@toUIMessageItem, isNew).apply {
                    // A non-null npcRemark is written into the sent model's inputText.
                    npcRemark?.let {
                        inputText.value = it
                    }
                }
            }
        }
        LIST_LINK -> {
            // The body is rendered through getQuestionLinkText, so a missing or bad deepLink gives
            // an empty spannable.
            getBody().getQuestionLinkText().run {
                QuestionMessageDelegate.QuestionMessageItem(this, eventParam, receivedMode, position, this@toUIMessageItem)
            }
        }
        // The first matching condition wins. A resetType beats the failed-send and guide checks,
        // and those beat questId.
        ASIDE -> when {
            ext?.resetType != null -> {
                ResetAsideMessageAdapter.AsideMessageItem(getBody().text, eventParam, receivedMode, position, this, isNightMode, npcInfo)
            }
            ext?.asideType != null && ext.isNpcSendMsgFailed() -> {
                NpcInvalidAsideDelegate.NpcInvalidAsideItem(getBody().text, false, eventParam, receivedMode, position, this)
            }
            ext?.asideType != null && ext.isGuideAside() -> {
                GuideAsideAdapter.GuideAsideItem(eventParam, receivedMode, position, this)
            }
            ext?.questId != null -> {
                // An aside with a questId becomes a plain aside only when topicTitle is null or
                // empty. Otherwise this returns null.
                if (ext.topicTitle.isNullOrEmpty()) {
                    AsideMessageItem.AsideMessageModel(getBody().text, true, eventParam, receivedMode, position, this)
                }else {
                    null
                }
            }
            else -> AsideMessageItem.AsideMessageModel(getBody().text, true, eventParam, receivedMode, position, this)
        }
        else -> null
    }
}
