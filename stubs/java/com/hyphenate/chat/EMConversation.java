// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMConversation is the local message
// store of one conversation, keyed by the peer's account: messages kept in time order (local time
// or server time, as EMOptions says), paging, search, unread count, an extension field, and a
// write-through to one JSON file per conversation (EMLocalStore) after every change.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages exchanged with one peer. All members are thread-safe. */
public class EMConversation {

    /** Conversation kinds. */
    public enum EMConversationType {
        /** One-to-one chat. */
        Chat,
        /** Group chat. */
        GroupChat
    }

    /** Paging direction relative to a start message. */
    public enum EMSearchDirection {
        /** Towards older messages. */
        UP,
        /** Towards newer messages. */
        DOWN
    }

    private final String id;
    private final EMConversationType type;
    private final EMLocalStore store;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String id, EMConversationType type, EMLocalStore store) {
        this.id = id;
        this.type = type;
        this.store = store;
    }

    /** The peer's account (the conversation id). */
    public String conversationId() {
        return id;
    }

    /** The conversation kind. */
    public EMConversationType getType() {
        return type;
    }

    /** The extension field set by the app ("" when never set). */
    public synchronized String getExtField() {
        return extField;
    }

    /** Sets the extension field (null is kept as "") and saves the conversation. */
    public synchronized void setExtField(String ext) {
        this.extField = ext == null ? "" : ext;
        save();
    }

    /** All messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** How many messages the conversation holds. */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The newest message, or null when empty. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The newest received message, or null when nothing was received. */
    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** How many received messages are still unread. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The message with the given id, or null. With markAsRead an unread message becomes read
     * (and the conversation is saved).
     */
    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        int index = indexOf(msgId);
        if (index < 0) {
            return null;
        }
        EMMessage message = messages.get(index);
        if (markAsRead && message.unread) {
            message.unread = false;
            save();
        }
        return message;
    }

    /** Same as {@link #loadMoreMsgFromDB(String, int, EMSearchDirection)} going UP. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize, EMSearchDirection.UP);
    }

    /**
     * A page of at most pageSize messages, oldest first. With a null or empty start id the page is
     * the newest messages (either direction). Otherwise UP gives the messages just before the
     * start message and DOWN those just after it (the start message itself is left out); an
     * unknown start id gives an empty list.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize,
                                                          EMSearchDirection direction) {
        if (pageSize <= 0) {
            return new ArrayList<>();
        }
        int size = messages.size();
        if (startMsgId == null || startMsgId.isEmpty()) {
            return new ArrayList<>(messages.subList(Math.max(0, size - pageSize), size));
        }
        int index = indexOf(startMsgId);
        if (index < 0) {
            return new ArrayList<>();
        }
        if (direction == EMSearchDirection.DOWN) {
            return new ArrayList<>(messages.subList(index + 1, Math.min(size, index + 1 + pageSize)));
        }
        return new ArrayList<>(messages.subList(Math.max(0, index - pageSize), index));
    }

    /**
     * Messages of the given type, sent by the given account (null or empty: by anyone), at most
     * maxCount of them, oldest first. UP searches messages with a time at or before timeStamp
     * (nearest first), DOWN at or after it; a timeStamp of 0 or less means no time bound.
     */
    public synchronized List<EMMessage> searchMsgFromDB(EMMessage.Type type, long timeStamp, int maxCount,
                                                        String from, EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        if (maxCount <= 0) {
            return found;
        }
        boolean up = direction != EMSearchDirection.DOWN;
        int start = up ? messages.size() - 1 : 0;
        int step = up ? -1 : 1;
        for (int i = start; i >= 0 && i < messages.size() && found.size() < maxCount; i += step) {
            EMMessage message = messages.get(i);
            long time = sortTime(message);
            boolean inTime = timeStamp <= 0 || (up ? time <= timeStamp : time >= timeStamp);
            boolean sender = from == null || from.isEmpty() || from.equals(message.getFrom());
            if (inTime && sender && message.getType() == type) {
                found.add(message);
            }
        }
        if (up) {
            Collections.reverse(found);
        }
        return found;
    }

    /**
     * Stores a message in time order; a message with the same id is replaced. Returns false only
     * for a null message. The conversation is saved.
     */
    public synchronized boolean insertMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        put(message);
        save();
        return true;
    }

    /** Removes the message with the given id, if present, and saves the conversation. */
    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.remove(index);
            save();
        }
    }

    /** Removes every message (the extension field stays) and saves the conversation. */
    public synchronized void clearAllMessages() {
        messages.clear();
        save();
    }

    /** Replaces the stored message with the same id; false when there is none. Saves on success. */
    synchronized boolean updateMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index < 0) {
            return false;
        }
        messages.remove(index);
        put(message);
        save();
        return true;
    }

    /** Saves the conversation after a change made to one of its messages (e.g. a reaction). */
    synchronized void messageChanged() {
        save();
    }

    /** Restores the content read from disk (no save). */
    synchronized void restore(String ext, List<EMMessage> stored) {
        this.extField = ext == null ? "" : ext;
        messages.clear();
        for (EMMessage message : stored) {
            put(message);
        }
    }

    private void put(EMMessage message) {
        int existing = indexOf(message.getMsgId());
        if (existing >= 0) {
            messages.remove(existing);
        }
        long time = sortTime(message);
        int position = messages.size();
        while (position > 0 && sortTime(messages.get(position - 1)) > time) {
            position--;
        }
        messages.add(position, message);
    }

    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    private static long sortTime(EMMessage message) {
        return EMClient.getInstance().getOptions().getSortMessageByServerTime()
                ? message.getMsgTime() : message.localTime();
    }

    private void save() {
        if (store != null) {
            store.save(id, type, extField, messages);
        }
    }

    @Override
    public String toString() {
        return "EMConversation{id=" + id + ", type=" + type + ", messages=" + getAllMsgCount() + "}";
    }
}
