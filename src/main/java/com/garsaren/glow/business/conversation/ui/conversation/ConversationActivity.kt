/*
 * Hosts a conversation fragment built from a ConversationItem and an EventParam carried as intent
 * extras. start packs both values into the intent, and createFragment reads them back for the
 * first fragment. When a new intent reaches the running activity, its npc group id is compared
 * with lastNpcId. The same group rebinds the current fragment, and a different group swaps in a
 * new fragment.
 */
package com.garsaren.glow.business.conversation.ui.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.common.ui.activity.ContainerActivity
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam
import unnamed.ConversationContainerFragment

class ConversationActivity : ContainerActivity<ConversationContainerFragment>() {
  override val isFragmentPersistent: Boolean = true

  override val pageName: String = "CHAT_DISPLAY_PAGE"

  override val isSlideAnimationEnabled: Boolean = false

  companion object {
    const val CONVERSATION_ITEM_KEY = "CONVERSATION_ITEM_KEY"
    const val EVENT_KEY = "EVENT_KEY"

    /**
     * Both values go in as Parcelable extras under the keys that onCreate, onNewIntent and
     * createFragment read back.
     */
    fun start(context: Context, item: ConversationItem, eventParam: EventParam) {
      val intent = Intent(context, ConversationActivity::class.java)
      intent.putExtra(CONVERSATION_ITEM_KEY, item)
      intent.putExtra(EVENT_KEY, eventParam)
      context.startActivity(intent)
    }
  }

  override val fragmentTag: String = "CHAT_DISPLAY_FRAGMENT_TAG"

  /**
   * Not saved in instance state. onCreate rebuilds it from the intent.
   */
  private var lastNpcId: Long? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val conversationItem = intent.getParcelableExtra<ConversationItem>(CONVERSATION_ITEM_KEY)
    lastNpcId = conversationItem?.npcBean?.npcGroupId
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // An intent lacking either extra is ignored entirely, and the old intent stays in place.
    if (intent == null) return
    val conversationItem = intent.getParcelableExtra<ConversationItem>(CONVERSATION_ITEM_KEY) ?: return
    val eventParam = intent.getParcelableExtra<EventParam>(EVENT_KEY) ?: return

    // While lastNpcId is null, as when the first intent had no npcBean, every new intent takes the
    // replace branch. npcBean must be non-null here, or this throws.
    if (lastNpcId != null && lastNpcId == conversationItem.npcBean!!.npcGroupId) {
      fragmentRef?.get()?.bindConversation(conversationItem, eventParam)
    } else {
      // Falls back to the tag lookup when the held reference no longer yields a fragment.
      val currentFragment = fragmentRef?.get()
        ?: supportFragmentManager.findFragmentByTag(fragmentTag)

      val transaction = supportFragmentManager.beginTransaction().apply {
        currentFragment?.run { remove(this) }

        add(
          containerId, ConversationContainerFragment.newInstance(conversationItem, eventParam),
          fragmentTag
        )
      }
      transaction.commit()

      lastNpcId = conversationItem.npcBean!!.npcGroupId
    }

    // Lets getIntent, and so createFragment, see the newest extras.
    setIntent(intent)
  }

  /**
   * Both extras must be present, or the !! throws.
   */
  override fun createFragment(): ConversationContainerFragment {
    val conversationItem = intent.getParcelableExtra<ConversationItem>(CONVERSATION_ITEM_KEY)!!
    val eventBaseParam = intent.getParcelableExtra<EventParam>(EVENT_KEY)!!
    return ConversationContainerFragment.newInstance(conversationItem, eventBaseParam)
  }
}
