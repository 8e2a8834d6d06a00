/*
 * Defines private function objects that build log text about a chat with an NpcBean, and one that
 * logs and then refreshes a ConversationFeedFragment's view model. Its nested Callbacks class
 * groups small adapters that fit Kotlin function types and forward each call, with its arguments
 * unchanged, to a ConversationListDelegate, a ConversationViewModel, or ClipboardUtils. Instances
 * of the Ref adapters hold a strong reference to their target, so the target stays reachable for
 * as long as the adapter is held.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import android.view.View
import com.garsaren.glow.business.conversation.ui.conversation.adapter.UserMessageItemBinder
import com.garsaren.glow.business.conversation.util.IResponsibleItem
import com.garsaren.glow.common.bean.message.Message
import unnamed.ResetType
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.view.message.EmojiItem
import unnamed.ClipboardUtils
import unnamed.ConversationFeedFragment
import unnamed.ConversationManager
import unnamed.ConversationViewModel
import unnamed.CopyableItem
import unnamed.Logger
import unnamed.MessageItemBinder

class ConversationListDelegate {

    /**
     * The text is built only when invoke runs, so ConversationManager.isIMLogin is read at that
     * moment, not when the task is created.
     */
    private class ImLoginLogTask(
        private val bean: NpcBean
    ) : () -> String {
        override fun invoke() =
            "in chat with [${bean.name}], ConversationManager.isIMLogin = ${ConversationManager.isIMLogin}"
    }

    /**
     * Holds only the bean; its name is read each time invoke builds the string.
     */
    private class LoginLogTask(
        private val bean: NpcBean
    ) : () -> String {
        override fun invoke() = "in chat with [${bean.name}], loginCurrentUser"
    }

    private class DoAfterLoginLogTask(
        private val bean: NpcBean
    ): () -> String {
        override fun invoke() = "in chat with [${bean.name}], doAfterLogin"
    }

    /**
     * Keeps both the fragment and the bean, because the log line needs the bean's name and the
     * refresh needs the fragment's view model.
     */
    private class DoAfterLoginTask(
        private val fragment: ConversationFeedFragment,
        private val bean: NpcBean
    ): () -> Unit {
        override fun invoke() {
            doAfterLogin()
        }

        /**
         * The log line is written before refresh is called, so it appears even if refresh throws.
         */
        private fun doAfterLogin() {
            // The message is passed as a lambda, so the string is built inside Logger rather than
            // here.
            Logger.log("ConversationUI") {
                "in chat with [${bean.name}], doAfterLogin called"
            }
            fragment.viewModel.refresh()
        }
    }

    /**
     * Each adapter overrides invoke and adds no checks of its own, so its result is exactly what
     * the target method returns.
     */
    class Callbacks {
        class IsValidActionRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Boolean {
            /**
             * CheckValidNpcRef, IsMessageValidRef, CheckValidMessageRef, CheckValidMessageMenuRef
             * and CheckMessageValidRef forward to this same onCheckValid call, so for the same
             * message all of them give the same result.
             */
            override fun invoke(p1: Message): Boolean = delegate.onCheckValid(p1)
        }

        class UserMessageExpandRef(
            private val viewModel: ConversationViewModel
        ) : (UserMessageItemBinder.Item) -> Unit {
            override fun invoke(p1: UserMessageItemBinder.Item) {
                viewModel.onUserMessageExpand(p1)
            }
        }


        /**
         * Forwards to the same onClickMultiSelect call as MultiSelectRef; only the type name
         * differs.
         */
        class MultiSelectClickRef(
            private val delegate: ConversationListDelegate
        ) : (Message, View) -> Unit {
            override fun invoke(p1: Message, p2: View) {
                delegate.onClickMultiSelect(p1, p2)
            }
        }

        class MultiSelectRef(
            private val delegate: ConversationListDelegate
        ) : (Message, View) -> Unit {
            override fun invoke(p1: Message, p2: View) {
                delegate.onClickMultiSelect(p1, p2)
            }
        }

        /**
         * EmojiClickRef2 forwards to the same handleEmojiClick with the same argument order.
         */
        class EmojiClickRef(
            private val delegate: ConversationListDelegate
        ) : (Boolean, IResponsibleItem, EmojiItem) -> Unit {
            override fun invoke(p1: Boolean, p2: IResponsibleItem, p3: EmojiItem) {
                delegate.handleEmojiClick(p1, p2, p3)
            }
        }

        /**
         * Ignores both arguments, so invoking it has no effect.
         */
        object ItemToggleHandler : (MessageItemBinder.Item, Boolean) -> Unit {
            override fun invoke(p1: MessageItemBinder.Item, p2: Boolean) {}
        }

        class IsMessageValidRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Boolean {
            override fun invoke(p1: Message): Boolean = delegate.onCheckValid(p1)
        }

        /**
         * A stateless singleton: it needs no delegate, because it copies whatever text the item's
         * getText returns.
         */
        object CopyItemTextHandler : (CopyableItem) -> Unit {
            override fun invoke(p1: CopyableItem) {
                ClipboardUtils.copy(p1.getText())
            }
        }


        /**
         * Like ItemToggleHandler, but for UserMessageItemBinder items; both arguments are ignored.
         */
        object IgnoreItemToggle : (UserMessageItemBinder.Item, Boolean) -> Unit {
            override fun invoke(p1: UserMessageItemBinder.Item, p2: Boolean) {
            }
        }

        /**
         * The reset type comes first and the message second, the same order onClickAsideToReset
         * receives them in.
         */
        class AsideResetRef(
            private val delegate: ConversationListDelegate
        ) : (ResetType, Message) -> Unit {
            override fun invoke(p1: ResetType, p2: Message) {
                delegate.onClickAsideToReset(p1, p2)
            }
        }

        class CheckValidNpcRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Boolean {
            override fun invoke(p1: Message): Boolean = delegate.onCheckValid(p1)
        }

        class CheckValidMessageRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Boolean {
            override fun invoke(p1: Message): Boolean = delegate.onCheckValid(p1)
        }

        class CheckValidMessageMenuRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Boolean {
            override fun invoke(p1: Message): Boolean = delegate.onCheckValid(p1)
        }


        /**
         * NegativeFeedbackRef forwards to the same onClickNegativeFeedback with the same message.
         */
        class NegativeFeedbackMenuRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Unit {
            override fun invoke(p1: Message) {
                delegate.onClickNegativeFeedback(p1)
            }
        }

        class NegativeFeedbackRef(
            private val delegate: ConversationListDelegate
        ) : (Message) -> Unit {
            override fun invoke(p1: Message) {
                delegate.onClickNegativeFeedback(p1)
            }
        }

        /**
         * Passes the raw string through unchanged; any parsing or lookup is left to
         * onNpcCardItemClick.
         */
        class NpcCardItemClickRef(
            private val delegate: ConversationListDelegate
        ) : (String) -> Unit {
            override fun invoke(p1: String) {
                delegate.onNpcCardItemClick(p1)
            }
        }


        class EmojiClickRef2(
            private val delegate: ConversationListDelegate
        ) : (Boolean, IResponsibleItem, EmojiItem) -> Unit {
            override fun invoke(p1: Boolean, p2: IResponsibleItem, p3: EmojiItem) {
                delegate.handleEmojiClick(p1, p2, p3)
            }
        }

        /**
         * Returns the delegate's list as it is, without copying or filtering it.
         */
        class UsableEmojisRef(
            private val delegate: ConversationListDelegate
        ) : (IResponsibleItem) -> List<EmojiItem> {
            override fun invoke(p1: IResponsibleItem): List<EmojiItem> = delegate.getUsableEmojis(p1)
        }


        class CheckMessageValidRef(
            private val delegate: ConversationListDelegate
        ): (Message) -> Boolean {
            override fun invoke(p1: Message): Boolean  = delegate.onCheckValid(p1)
        }
    }
}
