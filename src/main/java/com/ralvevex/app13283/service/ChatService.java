/*
 * tryConnect starts the service. If the account has a token and no connection exists,
 * onStartCommand builds one; if there is no token, the service stops itself. connect registers
 * handlers for the three hub targets and starts the connection. A failed start and a close both go
 * through scheduleReconnect, which waits RECONNECT_DELAY_MS on the main thread and then builds a
 * fresh connection if the user is still logged in. mHubConnection marks the current connection, so
 * callbacks from an older connection are ignored. onDestroy sets mIsDestroyed and clears
 * mHubConnection before stopping, so the resulting close schedules nothing.
 */
package com.ralvevex.app13283.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.ralvevex.app13283.Configuration;
import com.ralvevex.app13283.MainApplication;
import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.Injector;
import com.ralvevex.app13283.component.notification.NotificationHandler;
import com.ralvevex.app13283.model.chat.ChatIsTypingModel;
import com.ralvevex.app13283.model.chat.ChatSeenModel;
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app13283.model.eventbus.chat.ChatIsTypingEvent;
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageSeenEvent;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import io.reactivex.rxjava3.core.Single;
import timber.log.Timber;

/**
 * Keeps the chat's live connection while a user is logged in: a SignalR hub at
 * Configuration.SERVER_CHAT_URL, authorized with the user's access token. What the hub pushes
 * becomes an EventBus event: a new message (first handed to the NotificationHandler, which counts
 * it as unread and may notify), another member typing, and the user's messages being seen. Started
 * by tryConnect and stopped by disconnect; a dropped connection is opened again after a pause.
 */
public class ChatService extends Service {

    /**
     * Target names the hub invokes; a handler registered under any other name is never called.
     */
    private static final String RECEIVE_MESSAGE = "ReceiveMessage";
    private static final String IS_TYPING = "IsTyping";
    private static final String MESSAGE_SEEN = "MessageSeen";
    /**
     * The pause before another attempt after a failed start or a close: 5000 ms, that is, five
     * seconds.
     */
    private static final long RECONNECT_DELAY_MS = 5000;

    // Set by ChatService_MembersInjector, so they must stay non-private
    @Inject
    AccountManager mAccountManager;
    @Inject
    NotificationHandler mNotificationHandler;

    // The hub sends the same snake_case JSON as the REST API
    private final Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    /**
     * Callbacks from the connection are moved onto this main-looper handler before they touch
     * mHubConnection, so reconnects run on the same thread as the lifecycle methods.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending reconnect before another
     * is posted or when the service is destroyed.
     */
    private final Runnable mReconnect = this::reconnect;
    /**
     * Null before the first connect, after onDestroy, and when reconnect finds no logged-in user.
     */
    private HubConnection mHubConnection;
    /**
     * Set once, in onDestroy; any callback that runs later checks it and does nothing.
     */
    private boolean mIsDestroyed;

    /**
     * Starts the service, which connects unless it is connected already or nobody is logged in.
     */
    public static void tryConnect(Context context) {
        if (context == null) return;
        context.startService(new Intent(context, ChatService.class));
    }

    public static void disconnect(Context context) {
        if (context == null) return;
        context.stopService(new Intent(context, ChatService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started service only: binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector injector = ((MainApplication) getApplication()).getInjector();
        // Without an injector the fields stay null; isLoggedIn then returns false and
        // onStartCommand stops the service.
        if (injector != null) {
            injector.inject(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isLoggedIn()) {
            Timber.d("no user to connect the chat for");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated tryConnect also reaches this point; the existing connection is kept instead
        // of a second one being opened.
        if (mHubConnection == null) {
            connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and connects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set before the connection stops, so the close that follows schedules no reconnect.
        mIsDestroyed = true;
        mHandler.removeCallbacks(mReconnect);
        HubConnection connection = mHubConnection;
        // Cleared first, so scheduleReconnect sees that the stopping connection is no longer
        // current.
        mHubConnection = null;
        if (connection != null) {
            connection.stop().subscribe(() -> Timber.d("chat disconnected"),
                    error -> Timber.w(error, "chat disconnect failed"));
        }
        super.onDestroy();
    }

    private boolean isLoggedIn() {
        return mAccountManager != null && mAccountManager.isTokenExist();
    }

    private void connect() {
        // The token is read through a Single each time the connection asks for it, not captured
        // once here.
        HubConnection connection = HubConnectionBuilder.create(Configuration.SERVER_CHAT_URL)
                .withAccessTokenProvider(Single.fromCallable(this::accessToken))
                .build();
        connection.on(RECEIVE_MESSAGE, this::onMessageReceived, JsonElement.class);
        connection.on(IS_TYPING, this::onIsTypingReceived, JsonElement.class);
        connection.on(MESSAGE_SEEN, this::onMessageSeenReceived, JsonElement.class);
        // Every close goes through scheduleReconnect, whose checks ignore a connection that is no
        // longer current or a service that has been destroyed.
        connection.onClosed(error -> {
            Timber.d("chat connection closed: %s", error == null ? "" : error.getMessage());
            scheduleReconnect(connection);
        });
        // Stored before start, so a start failure reported later still matches mHubConnection and
        // schedules a retry.
        mHubConnection = connection;
        connection.start().subscribe(() -> Timber.d("chat connected"), error -> {
            Timber.w(error, "chat connection failed");
            scheduleReconnect(connection);
        });
    }

    // Read on each (re)connection, so a refreshed token is used
    private String accessToken() {
        String token = mAccountManager.restoreAccessToken();
        // A missing token becomes an empty string, because a Single cannot emit null.
        return token == null ? "" : token;
    }

    private void scheduleReconnect(HubConnection connection) {
        mHandler.post(() -> {
            // Stale callbacks, from a connection that a newer one has replaced or arriving after
            // onDestroy, must not restart anything.
            if (mIsDestroyed || connection != mHubConnection) return;
            // Removing first keeps at most one reconnect pending, even when both the start failure
            // and onClosed report the same connection.
            mHandler.removeCallbacks(mReconnect);
            mHandler.postDelayed(mReconnect, RECONNECT_DELAY_MS);
        });
    }

    private void reconnect() {
        if (mIsDestroyed) return;
        // The old connection is dropped here; connect builds a new one and stores it.
        mHubConnection = null;
        if (isLoggedIn()) {
            connect();
        } else {
            // The user logged out during the pause, so the service stops instead of retrying.
            stopSelf();
        }
    }

    private void onMessageReceived(JsonElement json) {
        ChatMessage message = parse(json, ChatMessage.class);
        if (message == null) return;
        Timber.d("chat message received %s", message);
        // The message goes to the notification handler before the event is posted to subscribers.
        mNotificationHandler.postChatMessage(message);
        EventBus.getDefault().post(new ChatMessageReceivedEvent(message));
    }

    private void onIsTypingReceived(JsonElement json) {
        ChatIsTypingModel isTyping = parse(json, ChatIsTypingModel.class);
        if (isTyping != null) {
            EventBus.getDefault().post(new ChatIsTypingEvent(isTyping));
        }
    }

    private void onMessageSeenReceived(JsonElement json) {
        ChatSeenModel seen = parse(json, ChatSeenModel.class);
        if (seen != null) {
            EventBus.getDefault().post(new ChatMessageSeenEvent(seen));
        }
    }

    // A malformed push is logged and dropped
    private <T> T parse(JsonElement json, Class<T> type) {
        try {
            // Also returns null for a JSON null, and every caller checks for null.
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            Timber.w(e, "cannot read the chat push %s", json);
            return null;
        }
    }
}
