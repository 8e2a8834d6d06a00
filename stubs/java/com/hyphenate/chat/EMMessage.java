// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMMessage is one chat message: ids,
// sender/receiver, type and body, direction, status, local and server times, unread flag, typed
// attributes and reactions. Messages are created with the static factories, sent with
// EMChatManager.sendMessage, delivered with EMChatManager.receiveMessages and stored by
// EMConversation (persisted through EMLocalStore).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** One chat message. */
public class EMMessage {

    /** The kinds of message the app uses. */
    public enum Type {
        /** Text, with an {@link EMTextMessageBody}. */
        TXT,
        /** Command, with an {@link EMCmdMessageBody}; delivered but never stored. */
        CMD,
        /** Custom, with an {@link EMCustomMessageBody}. */
        CUSTOM
    }

    /** Whether the current user sent or received the message. */
    public enum Direct {
        SEND,
        RECEIVE
    }

    /** Delivery state of a message. */
    public enum Status {
        /** Created, not sent yet. */
        CREATE,
        /** Being sent. */
        INPROGRESS,
        /** Sent (or received) and stored. */
        SUCCESS,
        /** Sending failed. */
        FAIL
    }

    /** Ids are increasing numeric strings, unique within the process and across restarts. */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000L);

    String msgId;
    String from;
    String to;
    Type type;
    EMMessageBody body;
    Direct direct;
    Status status = Status.CREATE;
    long localTime;
    long msgTime;
    boolean unread;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    final List<EMMessageReaction> reactions = new ArrayList<>();
    private transient EMCallBack statusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = Long.toString(NEXT_ID.incrementAndGet());
        long now = System.currentTimeMillis();
        this.localTime = now;
        this.msgTime = now;
    }

    /**
     * A new outgoing message of the given type, from the current user, with no body and no
     * receiver yet; status CREATE, read.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = currentUserOrEmpty();
        return message;
    }

    /**
     * A new incoming message of the given type, to the current user, with no body and no sender
     * yet; unread. Meant for the code that delivers replies through EMChatManager.receiveMessages.
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = currentUserOrEmpty();
        message.unread = true;
        return message;
    }

    /** A new outgoing text message with the given text to the given user. Never null. */
    public static EMMessage createTextSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.to = username;
        return message;
    }

    private static String currentUserOrEmpty() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? "" : user;
    }

    /** The message type (follows the body once one is added). */
    public Type getType() {
        return type;
    }

    /** The body, or null before one is added. */
    public EMMessageBody getBody() {
        return body;
    }

    /** Replaces the body; the type follows the body's kind. */
    public void setBody(EMMessageBody body) {
        this.body = body;
        if (body != null) {
            this.type = body.messageType();
        }
    }

    /** Sets the body (a message has one body); the type follows the body's kind. */
    public void addBody(EMMessageBody body) {
        setBody(body);
    }

    /** The message id. */
    public String getMsgId() {
        return msgId;
    }

    /** Changes the message id (e.g. to keep an id from elsewhere when storing a copy). */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender's account. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The receiver's account. */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** Server time in milliseconds (set when created; senders of stored copies may change it). */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /** Local time in milliseconds, when the message was created on this device. */
    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /** Whether the message was sent or received by the current user. */
    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    /** The delivery status. */
    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** True for a received message that has not been read yet. */
    public boolean isUnread() {
        return unread;
    }

    /**
     * Sets the callback told the outcome when this message is sent with
     * EMChatManager.sendMessage (one of onSuccess/onError, once per send).
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    /** Sets an int attribute, replacing any value under the key. */
    public synchronized void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    /** Sets a long attribute, replacing any value under the key. */
    public synchronized void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    /** Sets a boolean attribute, replacing any value under the key. */
    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    /** Sets a string attribute, replacing any value under the key (null removes the key). */
    public synchronized void setAttribute(String key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    /** The attribute as a string (numbers and booleans as text), or the default when absent. */
    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * The attribute as an int (a numeric string is parsed), or the default when absent, not a
     * number, or a long outside the int range.
     */
    public synchronized int getIntAttribute(String key, int defaultValue) {
        Long value = asLong(attributes.get(key));
        if (value == null || value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return defaultValue;
        }
        return value.intValue();
    }

    /** The attribute as a long (a numeric string is parsed), or the default when absent or not a number. */
    public synchronized long getLongAttribute(String key, long defaultValue) {
        Long value = asLong(attributes.get(key));
        return value == null ? defaultValue : value;
    }

    /**
     * The attribute as a boolean ("true"/"false" strings are read too), or the default when absent
     * or of another kind.
     */
    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    private static Long asLong(Object value) {
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The reactions on this message, in the order they were first added (copies). */
    public synchronized List<EMMessageReaction> getMessageReaction() {
        List<EMMessageReaction> copies = new ArrayList<>(reactions.size());
        for (EMMessageReaction reaction : reactions) {
            copies.add(reaction.copy());
        }
        return copies;
    }

    /** Adds the user's reaction; false if the user already had it. */
    synchronized boolean addReaction(String reaction, String user) {
        for (EMMessageReaction existing : reactions) {
            if (existing.getReaction().equals(reaction)) {
                return existing.addUser(user);
            }
        }
        EMMessageReaction added = new EMMessageReaction(reaction);
        added.addUser(user);
        reactions.add(added);
        return true;
    }

    /** Removes the user's reaction; false if the user did not have it. */
    synchronized boolean removeReaction(String reaction, String user) {
        for (int i = 0; i < reactions.size(); i++) {
            EMMessageReaction existing = reactions.get(i);
            if (existing.getReaction().equals(reaction)) {
                boolean removed = existing.removeUser(user);
                if (existing.isEmpty()) {
                    reactions.remove(i);
                }
                return removed;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", from=" + from + ", to=" + to + ", type=" + type
                + ", direct=" + direct + ", status=" + status + ", body=" + body
                + ", attributes=" + attributes + "}";
    }
}
