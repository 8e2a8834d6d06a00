// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMLocalStore is the stand-in's own
// message database (no SDK counterpart in the app's calls): one JSON file per conversation, written
// with Gson under <app files dir>/hyphenate/<app key>/<user>/, replaced atomically on every change
// and read back by EMChatManager after a restart.
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads and writes the conversations of one user. Thread-safe. */
final class EMLocalStore {

    private static final String TAG = "EMLocalStore";
    private static final String SUFFIX = ".json";

    private final File dir;
    private final Gson gson = new Gson();

    EMLocalStore(File dir) {
        this.dir = dir;
    }

    /** The ids of every stored conversation. */
    synchronized List<String> conversationIds() {
        List<String> ids = new ArrayList<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return ids;
        }
        for (File file : files) {
            ConversationRecord record = read(file);
            if (record != null && record.id != null) {
                ids.add(record.id);
            }
        }
        return ids;
    }

    /** The stored conversation with the given id, or null when there is none or it is unreadable. */
    synchronized EMConversation load(String id) {
        File file = fileFor(id);
        if (!file.isFile()) {
            return null;
        }
        ConversationRecord record = read(file);
        if (record == null) {
            return null;
        }
        EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
        if (record.type != null) {
            try {
                type = EMConversation.EMConversationType.valueOf(record.type);
            } catch (IllegalArgumentException ignored) {
                // Unknown type names fall back to a one-to-one chat.
            }
        }
        List<EMMessage> messages = new ArrayList<>();
        if (record.messages != null) {
            for (MessageRecord stored : record.messages) {
                EMMessage message = toMessage(stored);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        EMConversation conversation = new EMConversation(id, type, this);
        conversation.restore(record.ext, messages);
        return conversation;
    }

    /** Writes the conversation (to a temporary file, then renamed over the old one). */
    synchronized void save(String id, EMConversation.EMConversationType type, String ext, List<EMMessage> messages) {
        ConversationRecord record = new ConversationRecord();
        record.id = id;
        record.type = type.name();
        record.ext = ext;
        record.messages = new ArrayList<>(messages.size());
        for (EMMessage message : messages) {
            record.messages.add(toRecord(message));
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            EMLog.i(TAG, "cannot create " + dir);
            return;
        }
        File file = fileFor(id);
        File temp = new File(dir, file.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            gson.toJson(record, writer);
        } catch (IOException e) {
            EMLog.i(TAG, "cannot write " + temp + ": " + e);
            return;
        }
        if (!temp.renameTo(file)) {
            EMLog.i(TAG, "cannot replace " + file);
        }
    }

    /** Deletes the stored conversation, if any. */
    synchronized void delete(String id) {
        File file = fileFor(id);
        if (file.exists() && !file.delete()) {
            EMLog.i(TAG, "cannot delete " + file);
        }
    }

    private File fileFor(String id) {
        try {
            return new File(dir, URLEncoder.encode(id, "UTF-8") + SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private ConversationRecord read(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, ConversationRecord.class);
        } catch (IOException | JsonParseException e) {
            EMLog.i(TAG, "cannot read " + file + ": " + e);
            return null;
        }
    }

    private static MessageRecord toRecord(EMMessage message) {
        MessageRecord record = new MessageRecord();
        record.msgId = message.msgId;
        record.from = message.from;
        record.to = message.to;
        record.type = message.type == null ? null : message.type.name();
        record.direct = message.direct == null ? null : message.direct.name();
        record.status = message.status == null ? null : message.status.name();
        record.localTime = message.localTime;
        record.msgTime = message.msgTime;
        record.unread = message.unread;
        EMMessageBody body = message.body;
        if (body != null) {
            BodyRecord bodyRecord = new BodyRecord();
            if (body instanceof EMTextMessageBody) {
                bodyRecord.kind = "txt";
                bodyRecord.text = ((EMTextMessageBody) body).getMessage();
            } else if (body instanceof EMCmdMessageBody) {
                bodyRecord.kind = "cmd";
                bodyRecord.text = ((EMCmdMessageBody) body).action();
            } else if (body instanceof EMCustomMessageBody) {
                bodyRecord.kind = "custom";
                bodyRecord.text = ((EMCustomMessageBody) body).event();
                bodyRecord.params = new LinkedHashMap<>(((EMCustomMessageBody) body).getParams());
            }
            record.body = bodyRecord;
        }
        synchronized (message) {
            record.attributes = new ArrayList<>();
            for (Map.Entry<String, Object> entry : message.attributes.entrySet()) {
                AttributeRecord attribute = new AttributeRecord();
                attribute.key = entry.getKey();
                Object value = entry.getValue();
                attribute.kind = value instanceof Integer ? "int"
                        : value instanceof Long ? "long"
                        : value instanceof Boolean ? "boolean" : "string";
                attribute.value = String.valueOf(value);
                record.attributes.add(attribute);
            }
            record.reactions = new ArrayList<>();
            for (EMMessageReaction reaction : message.reactions) {
                ReactionRecord reactionRecord = new ReactionRecord();
                reactionRecord.reaction = reaction.getReaction();
                reactionRecord.users = reaction.users();
                record.reactions.add(reactionRecord);
            }
        }
        return record;
    }

    private static EMMessage toMessage(MessageRecord record) {
        if (record == null || record.msgId == null) {
            return null;
        }
        EMMessage.Type type = enumOr(EMMessage.Type.class, record.type, EMMessage.Type.TXT);
        EMMessage.Direct direct = enumOr(EMMessage.Direct.class, record.direct, EMMessage.Direct.SEND);
        EMMessage message = new EMMessage(type, direct);
        message.msgId = record.msgId;
        message.from = record.from;
        message.to = record.to;
        message.status = enumOr(EMMessage.Status.class, record.status, EMMessage.Status.SUCCESS);
        message.localTime = record.localTime;
        message.msgTime = record.msgTime;
        message.unread = record.unread;
        BodyRecord body = record.body;
        if (body != null && body.kind != null) {
            switch (body.kind) {
                case "txt":
                    message.setBody(new EMTextMessageBody(body.text));
                    break;
                case "cmd":
                    message.setBody(new EMCmdMessageBody(body.text));
                    break;
                case "custom":
                    EMCustomMessageBody custom = new EMCustomMessageBody(body.text);
                    custom.setParams(body.params);
                    message.setBody(custom);
                    break;
                default:
                    break;
            }
        }
        if (record.attributes != null) {
            for (AttributeRecord attribute : record.attributes) {
                if (attribute.key == null || attribute.value == null) {
                    continue;
                }
                try {
                    switch (String.valueOf(attribute.kind)) {
                        case "int":
                            message.attributes.put(attribute.key, Integer.parseInt(attribute.value));
                            break;
                        case "long":
                            message.attributes.put(attribute.key, Long.parseLong(attribute.value));
                            break;
                        case "boolean":
                            message.attributes.put(attribute.key, Boolean.parseBoolean(attribute.value));
                            break;
                        default:
                            message.attributes.put(attribute.key, attribute.value);
                            break;
                    }
                } catch (NumberFormatException e) {
                    message.attributes.put(attribute.key, attribute.value);
                }
            }
        }
        if (record.reactions != null) {
            for (ReactionRecord reaction : record.reactions) {
                if (reaction.reaction == null || reaction.users == null) {
                    continue;
                }
                for (String user : reaction.users) {
                    message.addReaction(reaction.reaction, user);
                }
            }
        }
        return message;
    }

    private static <E extends Enum<E>> E enumOr(Class<E> type, String name, E fallback) {
        if (name == null) {
            return fallback;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** One conversation file. */
    static final class ConversationRecord {
        String id;
        String type;
        String ext;
        List<MessageRecord> messages;
    }

    /** One stored message. */
    static final class MessageRecord {
        String msgId;
        String from;
        String to;
        String type;
        String direct;
        String status;
        long localTime;
        long msgTime;
        boolean unread;
        BodyRecord body;
        List<AttributeRecord> attributes;
        List<ReactionRecord> reactions;
    }

    /** A body: kind "txt" (text), "cmd" (action) or "custom" (event and params). */
    static final class BodyRecord {
        String kind;
        String text;
        Map<String, String> params;
    }

    /** A typed attribute, its value written as text. */
    static final class AttributeRecord {
        String key;
        String kind;
        String value;
    }

    /** A reaction and its users. */
    static final class ReactionRecord {
        String reaction;
        List<String> users;
    }
}
