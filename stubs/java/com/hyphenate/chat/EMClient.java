// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMClient is the entry point: init with
// options, login/logout with an account and password (a login succeeds when both are non-empty
// and the backend stand-in, when there is one, knows them as a user's IM credentials; the session
// is kept in memory and in shared preferences, so it is restored by the next init), connection
// listeners (told onConnected after a login or a restored session, onDisconnected(0) after a
// logout), log listeners, and the chat manager. Everything happens on the calling thread: a login
// asks the backend (one request, made outside the client's lock) and a logout meanwhile cancels
// it, as a real client's logout ends a login in progress. The onConnected of a restored session
// is posted to the main looper so that listeners added right after init hear it. Messages the
// backend stand-in sends to the logged-in account come in through BackendInbox, started with the
// first session.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMLogListener;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM client (a process-wide singleton). */
public class EMClient {

    private static final String TAG = "EMClient";
    private static final String PREFS = "hyphenate_client";
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "password";
    /** Error code of a login while a session exists; callers treat it as success. */
    private static final int ERROR_ALREADY_LOGGED_IN = 200;
    /** Error code of a login ended by a logout before it finished. */
    private static final int ERROR_LOGIN_CANCELLED = 201;
    /** Error code of a login with an empty account or password, or one the backend doesn't know. */
    private static final int ERROR_AUTHENTICATION_FAILED = 202;
    /** Code given to onDisconnected when the user logged out. */
    private static final int DISCONNECTED_BY_LOGOUT = 0;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile EMOptions options = new EMOptions();
    private Context context;
    private volatile String currentUser;
    private volatile boolean loggedIn;
    private volatile boolean connected;
    /** Counts logouts (and inits), so that a login can tell one came while it was being checked. */
    private long logouts;

    private EMClient() {
    }

    /** The client. */
    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises the client for the app of the given context. Called again for another
     * application (as each Robolectric test creates one), it first forgets all listeners and
     * in-memory state. A session saved by an earlier login is restored: the client is logged in
     * and connected, the user's conversations can be loaded, and onConnected is posted to the
     * main looper.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != null && this.context != app) {
            connectionListeners.clear();
            EMLog.clearLogListeners();
            chatManager.resetListeners();
        }
        this.context = app;
        this.options = options != null ? options : new EMOptions();
        currentUser = null;
        loggedIn = false;
        connected = false;
        logouts++;
        chatManager.useStore(null);
        EMLog.i(TAG, "init " + this.options);
        SharedPreferences prefs = prefs();
        String savedUser = prefs.getString(KEY_USER, null);
        String savedPassword = prefs.getString(KEY_PASSWORD, null);
        if (notEmpty(savedUser) && notEmpty(savedPassword)) {
            startSession(savedUser);
            EMLog.i(TAG, "session restored, user = " + savedUser);
            new Handler(Looper.getMainLooper()).post(this::notifyConnected);
        }
    }

    /** The chat manager (conversations, messages, reactions). */
    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The options given to init (defaults before init). */
    public EMOptions getOptions() {
        return options;
    }

    /** Adds a connection listener (one already added is not added again). */
    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Adds a listener for the client's log lines (see EMLog). */
    public void addLogListener(EMLogListener listener) {
        EMLog.addLogListener(listener);
    }

    /** The logged-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** True while a session is active (after login, or after init restored one). */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** True when a session exists that survives restarts (a login not followed by a logout). */
    public boolean isLoggedInBefore() {
        if (context == null) {
            return loggedIn;
        }
        return notEmpty(prefs().getString(KEY_USER, null));
    }

    /** True while connected, which in the stand-in is whenever a session is active. */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Logs in. With a session already active the callback gets onError(200); with an empty
     * account or password, or one the backend (BackendRelay.checkLogin) doesn't know,
     * onError(202); when a logout (or init) came while the backend was asked, onError(201) and no
     * session starts. Otherwise the session starts and is saved, the callback gets onSuccess, and
     * then connection listeners get onConnected.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error;
        long logoutsBefore;
        synchronized (this) {
            logoutsBefore = logouts;
            if (loggedIn) {
                error = ERROR_ALREADY_LOGGED_IN;
            } else if (!notEmpty(username) || !notEmpty(password)) {
                error = ERROR_AUTHENTICATION_FAILED;
            } else {
                error = 0;
            }
        }
        if (error == 0) {
            boolean known = BackendRelay.checkLogin(username, password);
            synchronized (this) {
                if (logouts != logoutsBefore) {
                    error = ERROR_LOGIN_CANCELLED;
                } else if (loggedIn) {
                    error = ERROR_ALREADY_LOGGED_IN;
                } else if (!known) {
                    error = ERROR_AUTHENTICATION_FAILED;
                } else {
                    if (context != null) {
                        prefs().edit().putString(KEY_USER, username).putString(KEY_PASSWORD, password).apply();
                    }
                    startSession(username);
                }
            }
        }
        if (error == ERROR_ALREADY_LOGGED_IN) {
            EMLog.i(TAG, "login refused, already logged in as " + currentUser);
            if (callback != null) {
                callback.onError(error, "already logged in as " + currentUser);
            }
            return;
        }
        if (error == ERROR_AUTHENTICATION_FAILED) {
            EMLog.i(TAG, "login failed, empty or wrong account or password");
            if (callback != null) {
                callback.onError(error, "empty or wrong account or password");
            }
            return;
        }
        if (error == ERROR_LOGIN_CANCELLED) {
            EMLog.i(TAG, "login cancelled by a logout, user = " + username);
            if (callback != null) {
                callback.onError(error, "login cancelled by a logout");
            }
            return;
        }
        EMLog.i(TAG, "login success, user = " + username);
        if (callback != null) {
            callback.onSuccess();
        }
        notifyConnected();
    }

    /**
     * Logs out: the session ends and is forgotten, the loaded conversations are dropped (their
     * stored messages stay for the next login of that user), a login still being checked is
     * cancelled, the callback gets onSuccess and
     * connection listeners get onDisconnected(0). unbindToken is accepted for the push token,
     * which the stand-in does not have.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        boolean wasConnected;
        String user;
        synchronized (this) {
            user = currentUser;
            wasConnected = connected;
            logouts++;
            currentUser = null;
            loggedIn = false;
            connected = false;
            chatManager.useStore(null);
            if (context != null) {
                prefs().edit().remove(KEY_USER).remove(KEY_PASSWORD).apply();
            }
        }
        EMLog.i(TAG, "logout, user = " + user + ", unbindToken = " + unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
        if (wasConnected) {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onDisconnected(DISCONNECTED_BY_LOGOUT);
            }
        }
    }

    private void startSession(String user) {
        currentUser = user;
        loggedIn = true;
        connected = true;
        chatManager.useStore(context == null ? null : new EMLocalStore(storeDir(user)));
        BackendInbox.start(this);
    }

    private void notifyConnected() {
        if (!connected) {
            return;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    private File storeDir(String user) {
        String appKey = options.getAppKey().isEmpty() ? "default" : options.getAppKey().replaceAll("[^A-Za-z0-9._-]", "_");
        String userDir = user.replaceAll("[^A-Za-z0-9._@-]", "_");
        return new File(new File(new File(context.getFilesDir(), "hyphenate"), appKey), userDir);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
