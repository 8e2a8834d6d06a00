// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. BackendRelay is the chat manager's
// default outgoing relay: it posts each message the user sends (text, or a custom message's "msg")
// to the backend stand-in (stubs/server, POST im/relay/send_msg) at the base URL that the system
// property "glow.base_url" names, and delivers the NPC replies it answers with through
// EMChatManager.receiveMessages, as the vendor's servers deliver them. Without that property (no
// backend) nothing is posted. Its checkLogin asks the backend (POST im/relay/login) whether an
// account and password are a user's IM credentials, for EMClient's login.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.util.EMLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts sent messages to the backend stand-in and delivers its NPC replies. */
final class BackendRelay implements EMChatManager.OutgoingMessageRelay {

    private static final String TAG = "BackendRelay";
    /** The system property holding the backend's base URL (the app's base-URL setting). */
    static final String BASE_URL_PROPERTY = "glow.base_url";
    /** The backend's relay endpoint, relative to the base URL. */
    static final String PATH = "im/relay/send_msg";
    /** The backend's IM credential check, relative to the base URL. */
    static final String LOGIN_PATH = "im/relay/login";
    private static final int TIMEOUT_MS = 10_000;
    /** One thread for all posts, so replies come back in the order the messages were sent. */
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "im-backend-relay");
        thread.setDaemon(true);
        return thread;
    });

    private final EMChatManager chatManager;

    BackendRelay(EMChatManager chatManager) {
        this.chatManager = chatManager;
    }

    /** Hands the message to the posting thread and returns at once (nothing without a backend). */
    @Override
    public void onMessageSent(EMMessage message) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            return;
        }
        String event;
        String text;
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            event = "txt";
            text = ((EMTextMessageBody) body).getMessage();
        } else if (body instanceof EMCustomMessageBody) {
            event = ((EMCustomMessageBody) body).event();
            text = ((EMCustomMessageBody) body).getParams().get("msg");
        } else {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("from", message.getFrom());
        request.addProperty("to", message.getTo());
        request.addProperty("im_mid", message.getMsgId());
        request.addProperty("event", event);
        request.addProperty("text", text == null ? "" : text);
        String url = baseUrl.endsWith("/") ? baseUrl + PATH : baseUrl + "/" + PATH;
        POSTER.execute(() -> relay(url, request));
    }

    /**
     * Whether the backend knows [account] with [password] as a user's IM credentials (POST
     * im/relay/login, answering {"ok": true|false}); false when it can't be reached. Without a
     * backend every pair is taken. Blocks the calling thread for the request.
     */
    static boolean checkLogin(String account, String password) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            return true;
        }
        JsonObject request = new JsonObject();
        request.addProperty("account", account);
        request.addProperty("password", password);
        try {
            JsonElement ok = post(baseUrl.endsWith("/") ? baseUrl + LOGIN_PATH : baseUrl + "/" + LOGIN_PATH, request).get("ok");
            return ok != null && ok.getAsBoolean();
        } catch (Exception e) {
            EMLog.i(TAG, "login check failed: " + e);
            return false;
        }
    }

    /** Posts [request] and delivers the replies of a successful answer; failures are logged. */
    private void relay(String url, JsonObject request) {
        try {
            JsonObject answer = post(url, request);
            JsonObject status = answer.getAsJsonObject("base_resp");
            if (status != null && status.has("status_code") && status.get("status_code").getAsInt() != 0) {
                EMLog.i(TAG, "relay refused: " + status);
                return;
            }
            JsonArray replies = answer.getAsJsonArray("replies");
            if (replies == null || replies.size() == 0) {
                return;
            }
            List<EMMessage> messages = new ArrayList<>();
            for (JsonElement element : replies) {
                messages.add(toMessage(element.getAsJsonObject()));
            }
            chatManager.receiveMessages(messages);
        } catch (Exception e) {
            EMLog.i(TAG, "relay failed: " + e);
        }
    }

    /** The NPC reply as the IM delivers it: a custom "text" message with the reply's attributes. */
    private static EMMessage toMessage(JsonObject reply) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("text");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("msg", string(reply, "msg"));
        params.put("npc_id", string(reply, "npc_id"));
        params.put("reply_for_im_id", string(reply, "reply_for_im_id"));
        body.setParams(params);
        message.addBody(body);
        message.setMsgId(string(reply, "im_mid"));
        message.setFrom(string(reply, "from"));
        message.setTo(string(reply, "to"));
        if (reply.has("msg_time")) {
            message.setMsgTime(reply.get("msg_time").getAsLong());
        }
        message.setAttribute("mid", string(reply, "mid"));
        message.setAttribute("session_id", string(reply, "session_id"));
        message.setAttribute("trace_id", string(reply, "trace_id"));
        message.setAttribute("version", 2);
        return message;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject post(String url, JsonObject request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text;
            try (InputStream stream = in) {
                text = stream == null ? "{}" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
