/*
 * Binds selectable message items into rows of a list that tracks impressions. The adapter inflates
 * one row layout per holder and hands it the click callback and the night-mode flag. Each holder
 * binds its item and dims disabled items. In multi-select mode it also forwards clicks together
 * with the item's current flag. SelectableItem delegates validity to MessageValidityHolder, its
 * flag to MessageState, and loading, selection, tag and visibility to ExposureTracker.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.impr.ImpressionManager

class SelectableAdapter(
  impressionManager: ImpressionManager,
  private val onSelectClick: (SelectableAdapter.SelectableItem, Boolean) -> Unit,
  private val nightMode: Boolean = false
) : ImpressionAdapter<SelectableAdapter.SelectableItem, SelectableAdapter.SelectableViewHolder>(impressionManager) {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectableViewHolder {
    return SelectableViewHolder(inflater.inflate(R.layout.conversation_user_backup_message_item, parent, false),
      onSelectClick, nightMode)
  }

  class SelectableViewHolder(
    private val root: View,
    private val onSelectClick: (SelectableItem, Boolean) -> Unit,
    private val nightMode: Boolean = false
  ) : ImpressionAdapter.ImpressionViewHolder<SelectableItem>(root) {

    /**
     * Built once per holder, with the holder as the binding's handler; night mode is applied to
     * the root here only, not on each bind.
     */
    private val binding: ConversationUserBackupMessageItemBinding = ConversationUserBackupMessageItemBinding.bind(root).apply {
      lifecycleOwner = root.findActivity()
      handler = this@SelectableViewHolder
      if (nightMode) {
        root.applyNightMode(true)
      }
    }

    override fun onBindItem(item: SelectableItem) {
      binding.item = item
      binding.executePendingBindings()
      // onItemClick reads the bound item at click time and checks isSelectable again before
      // calling back.
      if (item.isSelectable) {
        binding.root.setOnClickListener {
          onItemClick()
        }
      }

      // A missing item counts as enabled, giving the white background and c1_60 text.
      val isEnabled = binding.item?.isEnabled ?: true
      binding.container.setBackgroundColor(getColor(if (isEnabled) R.color.white else R.color.white_75))
      binding.textView.setTextColor(getColor(if (isEnabled) R.color.c1_60 else R.color.c1_34))
    }

    fun onItemClick() {
      binding.item?.let {
        if (!it.isSelectable) return
        // A null flag counts as unselected; the callback gets the current value, not its negation.
        val selected = it.getFlagLiveData().value ?: false
        onSelectClick(it, selected)
      }
    }
  }

  class SelectableItem(
    val eventParam: NpcProvider,
    val sender: Sender? = null,
    override val mode: ChatMode2,
    override val position: Position,
    override val message: Message
  ) : MessageItem,
    ClickableItem,
    Identifiable,
    MessageStore,
    ImpressionItem {

    private val validator = MessageValidityHolder(message)

    private val validity = MessageState(message)

    private val stateHolder = ExposureTracker("")

    /**
     * Selection is allowed only in MULTI_SELECT mode.
     */
    val isSelectable: Boolean
      get() = mode == ChatMode2.MULTI_SELECT

    // Falls back to the identity hash when the message id is not numeric
    override val id: Long
      get() = message.id.toLongOrNull() ?: hashCode().toLong()

    override fun getExtras(): Map<String, Any> =
      ListItemUtils.buildExtras(message, eventParam)

    /**
     * Always true, whatever the message: counts as already reported, so no impression is sent.
     */
    override fun isVisible(): Boolean =
      true


    /**
     * Enabled unless the validity holder reports the message as stale.
     */
    val isEnabled: Boolean
      get() = !validator.isStale()

    override val isValid: MutableLiveData<Boolean>
      get() = validator.isValid

    override fun getFlagLiveData(): MutableLiveData<Boolean> =
      validity.getFlagLiveData()

    override fun isLoading(): Boolean =
      stateHolder.isLoading()

    override fun isSelected(): Boolean =
      stateHolder.isSelected()

    override fun getTag(): String =
      stateHolder.tag

    /**
     * These three setters pass straight through to ExposureTracker.
     */
    override fun setDismissible(bool: Boolean) = stateHolder.setDismissible(bool)
    override fun setVisible(bool: Boolean) = stateHolder.setVisible(bool)
    override fun reset() = stateHolder.reset()
  }
}
