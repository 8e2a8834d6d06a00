// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMChatManager keeps the current user's
// conversations (keyed by peer account, persisted per conversation by EMLocalStore), sends messages
// (stored at once with status SUCCESS, callback told, then handed to the outgoing relay), receives
// messages through the single entry point receiveMessages(...) (stored, then given to the message
// listeners), and manages reactions. Everything runs synchronously on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Conversations, sending, receiving and reactions of the logged-in user. */
public class EMChatManager {

    /**
     * Receives each message the current user sends, after it is stored: the hook through which
     * the backend replacement (stubs/server) is told of outgoing messages. Replies come back
     * through {@link #receiveMessages(List)}.
     */
    public interface OutgoingMessageRelay {
        /**
         * Called once per message sent by the current user, on the sending thread, inside
         * sendMessage: an implementation that talks to a server must do so on its own thread and
         * return at once.
         */
        void onMessageSent(EMMessage message);
    }

    private static final String TAG = "EMChatManager";
    /** Error code reported when sending or reacting without a logged-in user. */
    private static final int ERROR_NOT_LOGGED_IN = 201;
    /** Error code reported when a reaction names a message that is not stored. */
    private static final int ERROR_MESSAGE_NOT_FOUND = 500;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** The backend relay (BackendRelay) unless one was set; it posts only when a backend is named. */
    private volatile OutgoingMessageRelay outgoingRelay = new BackendRelay(this);
    private EMLocalStore store;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Switches to another user's store (null: no user); the loaded conversations are dropped. */
    synchronized void useStore(EMLocalStore store) {
        this.store = store;
        conversations.clear();
    }

    /** Forgets listeners and a relay set from outside: the backend relay is back (used when EMClient is initialised for a new application). */
    void resetListeners() {
        messageListeners.clear();
        outgoingRelay = new BackendRelay(this);
    }

    /** The loaded conversations by peer account, in load/creation order (a copy). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Loads every stored conversation of the current user into memory. */
    public synchronized void loadAllConversations() {
        if (store == null) {
            return;
        }
        for (String id : store.conversationIds()) {
            if (!conversations.containsKey(id)) {
                EMConversation conversation = store.load(id);
                if (conversation != null) {
                    conversations.put(id, conversation);
                }
            }
        }
        EMLog.i(TAG, "loadAllConversations, count = " + conversations.size());
    }

    /** The conversation with the given peer (loaded from storage if needed), or null when none exists. */
    public synchronized EMConversation getConversation(String id) {
        if (id == null) {
            return null;
        }
        EMConversation conversation = conversations.get(id);
        if (conversation == null && store != null) {
            conversation = store.load(id);
            if (conversation != null) {
                conversations.put(id, conversation);
            }
        }
        return conversation;
    }

    /**
     * The conversation with the given peer; when there is none and createIfNotExists is true, a
     * new empty one of the given type is created and stored, otherwise null.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = getConversation(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id,
                    type == null ? EMConversation.EMConversationType.Chat : type, store);
            conversations.put(id, conversation);
            conversation.setExtField("");
        }
        return conversation;
    }

    /**
     * Removes the conversation from the loaded ones; with deleteMessages its stored messages are
     * deleted too (otherwise it comes back with the next loadAllConversations). Returns whether it
     * existed.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed = conversations.remove(id);
        boolean stored = false;
        if (store != null && id != null) {
            stored = store.load(id) != null;
            if (deleteMessages) {
                store.delete(id);
            }
        }
        return removed != null || stored;
    }

    /** The stored message with the given id in any loaded conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Stores the given message in place of the stored one with the same id; false when no loaded
     * conversation holds that id.
     */
    public synchronized boolean updateMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        for (EMConversation conversation : conversations.values()) {
            if (conversation.updateMessage(message)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a listener for incoming messages (a listener already added is not added again). */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Sets (or with null clears) the relay told of every message the current user sends. */
    public void setOutgoingMessageRelay(OutgoingMessageRelay relay) {
        this.outgoingRelay = relay;
    }

    /**
     * Sends a message. Without a logged-in user its status becomes FAIL and its callback gets
     * onError(201). Otherwise it is stored in the conversation with its peer (created if needed;
     * the peer is whichever of from/to is not the current user), its status becomes SUCCESS, its
     * callback gets onSuccess, and then, when the current user is the sender, the outgoing relay
     * gets it.
     */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        EMCallBack callback = message.statusCallback();
        String user = client.getCurrentUser();
        if (!client.isLoggedIn() || user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            EMLog.i(TAG, "sendMessage failed, not logged in: " + message.getMsgId());
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (message.getFrom() == null || message.getFrom().isEmpty()) {
            message.setFrom(user);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.getType() != EMMessage.Type.CMD) {
            conversationFor(message, user).insertMessage(message);
        }
        EMLog.i(TAG, "sendMessage success: " + message.getMsgId() + " to " + message.getTo());
        if (callback != null) {
            callback.onSuccess();
        }
        OutgoingMessageRelay relay = outgoingRelay;
        if (relay != null && user.equals(message.getFrom())) {
            relay.onMessageSent(message);
        }
    }

    /**
     * The single entry point for incoming messages (stand-in; the backend replacement delivers NPC
     * replies here). Each message becomes a received, unread message with status SUCCESS (its
     * receiver defaults to the current user); chat messages are stored in the conversation with
     * their sender and given to the listeners' onMessageReceived, command messages (Type.CMD) are
     * only given to onCmdMessageReceived. Listeners are called on the calling thread. Without a
     * logged-in user nothing is stored or delivered.
     */
    public void receiveMessages(List<EMMessage> messages) {
        String user = client.getCurrentUser();
        if (messages == null || messages.isEmpty() || !client.isLoggedIn() || user == null) {
            return;
        }
        List<EMMessage> chat = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message == null) {
                continue;
            }
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getTo() == null || message.getTo().isEmpty()) {
                message.setTo(user);
            }
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                message.unread = true;
                conversationFor(message, user).insertMessage(message);
                chat.add(message);
            }
        }
        EMLog.i(TAG, "receiveMessages, chat = " + chat.size() + ", cmd = " + commands.size());
        for (EMMessageListener listener : messageListeners) {
            if (!chat.isEmpty()) {
                listener.onMessageReceived(new ArrayList<>(chat));
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<>(commands));
            }
        }
    }

    /**
     * Adds the current user's reaction to a stored message and saves it; the callback gets
     * onSuccess, or onError(500) when the message is not stored, onError(201) without a user.
     */
    public void asyncAddReaction(String messageId, String reaction, EMCallBack callback) {
        changeReaction(messageId, reaction, true, callback);
    }

    /** Removes the current user's reaction from a stored message; callback as for asyncAddReaction. */
    public void asyncRemoveReaction(String messageId, String reaction, EMCallBack callback) {
        changeReaction(messageId, reaction, false, callback);
    }

    /**
     * Removes the current user's reaction from a stored message at once; nothing happens when the
     * message, the reaction or the user is missing.
     */
    public void removeReaction(String messageId, String reaction) {
        changeReaction(messageId, reaction, false, null);
    }

    private void changeReaction(String messageId, String reaction, boolean add, EMCallBack callback) {
        String user = client.getCurrentUser();
        if (user == null || !client.isLoggedIn()) {
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        EMConversation owner = null;
        EMMessage message = null;
        synchronized (this) {
            for (EMConversation conversation : conversations.values()) {
                message = conversation.getMessage(messageId, false);
                if (message != null) {
                    owner = conversation;
                    break;
                }
            }
        }
        if (message == null || reaction == null) {
            if (callback != null) {
                callback.onError(ERROR_MESSAGE_NOT_FOUND, "message not found: " + messageId);
            }
            return;
        }
        boolean changed = add ? message.addReaction(reaction, user) : message.removeReaction(reaction, user);
        if (changed) {
            owner.messageChanged();
        }
        EMLog.i(TAG, (add ? "addReaction " : "removeReaction ") + reaction + " on " + messageId
                + ", changed = " + changed);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The conversation a message belongs to: the one with the peer that is not the current user. */
    private synchronized EMConversation conversationFor(EMMessage message, String user) {
        String peer;
        if (user.equals(message.getFrom())) {
            peer = message.getTo();
        } else if (user.equals(message.getTo())) {
            peer = message.getFrom();
        } else {
            peer = message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        }
        return getConversation(peer == null ? "" : peer, EMConversation.EMConversationType.Chat, true);
    }
}
