/*
 * Keeps one JSON object in shared preferences that maps each conversation id to its unread count.
 * Each change reads the whole object, edits it and writes it back as text, so the total is the sum
 * of the values, and dropping one key lowers the total by that conversation's count.
 */
package com.ralvevex.app13283.component.stat;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Counts the chat messages not yet read, per conversation; the drawer shows the total. Opening a
 * conversation drops its count.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHATS = "com.ralvevex.app13283::UNREAD_CHATS_PREF";

    private final SharedPreferences sharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public int getUnreadCounter() {
        JSONObject chats = readChats();
        int counter = 0;
        // optInt gives 0 for a value that is not a number, so a bad entry adds nothing; for
        // example, {"a":2,"b":3} gives 5.
        for (Iterator<String> ids = chats.keys(); ids.hasNext(); ) {
            counter += chats.optInt(ids.next());
        }
        return counter;
    }

    public void increaseCounter(String conversationId) {
        JSONObject chats = readChats();
        try {
            // optInt gives 0 for an id not seen yet, so a conversation's first message stores 1.
            chats.put(conversationId, chats.optInt(conversationId) + 1);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need not handle it.
            throw new IllegalStateException(e);
        }
        writeChats(chats);
    }

    public void removeUnreadChat(String conversationId) {
        JSONObject chats = readChats();
        chats.remove(conversationId);
        writeChats(chats);
    }

    public void clearUnreadCounter() {
        // Once the key is removed, the next read falls back to "{}" and the total is 0.
        sharedPreferences.edit().remove(UNREAD_CHATS).apply();
    }

    private JSONObject readChats() {
        try {
            return new JSONObject(sharedPreferences.getString(UNREAD_CHATS, "{}"));
        } catch (JSONException e) {
            // Stored text that does not parse gives an empty object, so every count restarts at 0,
            // and the next write replaces that text.
            return new JSONObject();
        }
    }

    private void writeChats(JSONObject chats) {
        sharedPreferences.edit().putString(UNREAD_CHATS, chats.toString()).apply();
    }
}
