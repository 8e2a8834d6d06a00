// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. BackendInbox is the stand-in's incoming
// connection: while a user is logged in it asks the backend stand-in (stubs/server, POST
// im/relay/poll at the base URL that the system property "glow.base_url" names) for the messages
// the server sent to that IM account, waiting a few seconds for them as a push connection would,
// and delivers them through EMChatManager.receiveMessages (command messages, e.g. the unread notice
// count). Without that property (no backend) or without a user it asks nothing.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/** Takes the messages the backend sent to the logged-in account and delivers them. */
final class BackendInbox implements Runnable {

    private static final String TAG = "BackendInbox";
    /** The backend's inbox endpoint, relative to the base URL. */
    static final String PATH = "im/relay/poll";
    /** How long one request waits on the backend for a message. */
    private static final long WAIT_MS = 3_000;
    /** The pause while there is no user or no backend, and after a failed request. */
    private static final long IDLE_MS = 500;

    private static Thread thread;

    private final EMClient client;

    private BackendInbox(EMClient client) {
        this.client = client;
    }

    /** Starts the client's inbox thread (a daemon) unless it runs already. */
    static synchronized void start(EMClient client) {
        if (thread != null) {
            return;
        }
        thread = new Thread(new BackendInbox(client), "im-backend-inbox");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            String user = client.getCurrentUser();
            String baseUrl = System.getProperty(BackendRelay.BASE_URL_PROPERTY);
            if (!client.isLoggedIn() || user == null || baseUrl == null || baseUrl.isEmpty()) {
                pause();
                continue;
            }
            try {
                JsonObject request = new JsonObject();
                request.addProperty("account", user);
                request.addProperty("wait_ms", WAIT_MS);
                String url = baseUrl.endsWith("/") ? baseUrl + PATH : baseUrl + "/" + PATH;
                JsonArray messages = BackendRelay.post(url, request).getAsJsonArray("messages");
                if (messages == null || messages.size() == 0) {
                    continue;
                }
                List<EMMessage> received = new ArrayList<>();
                for (JsonElement element : messages) {
                    EMMessage message = toMessage(element.getAsJsonObject());
                    if (message != null) {
                        received.add(message);
                    }
                }
                // A user who logged out meanwhile does not get the messages of the one before.
                if (user.equals(client.getCurrentUser())) {
                    client.chatManager().receiveMessages(received);
                }
            } catch (Exception e) {
                EMLog.i(TAG, "inbox failed: " + e);
                pause();
            }
        }
    }

    /** A message of the backend's answer as the IM delivers it; null for a kind it doesn't know. */
    private static EMMessage toMessage(JsonObject json) {
        if (!"cmd".equals(string(json, "type"))) {
            return null;
        }
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(string(json, "action")));
        message.setMsgId(string(json, "im_mid"));
        message.setFrom(string(json, "from"));
        message.setTo(string(json, "to"));
        if (json.has("msg_time")) {
            message.setMsgTime(json.get("msg_time").getAsLong());
        }
        return message;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void pause() {
        try {
            Thread.sleep(IDLE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
