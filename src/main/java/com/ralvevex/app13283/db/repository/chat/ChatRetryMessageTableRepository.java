/*
 * Stores, per conversation id, a list of chat messages awaiting retry in the default Realm, and
 * reads them back as ChatMessage objects. add finds or creates the conversation's table and
 * appends the converted message within one write transaction. toValuesList converts the stored
 * list back in list order. Every method uses the one Realm opened in the constructor, which close
 * releases.
 */
package com.ralvevex.app13283.db.repository.chat;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.chat.RChatMessage;
import com.ralvevex.app13283.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13283.db.repository.OneToManyRepository;
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    /**
     * Opened once per repository; Realm instances are tied to the thread that opened them, so
     * calls belong on that thread.
     */
    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(String key, ChatMessage value) {
        Timber.d("add, key " + key + ", value " + value);
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        // Looked up after beginTransaction so the read and the write below happen inside the same
        // transaction.
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) {
            RChatRetryMessageTable newTable = new RChatRetryMessageTable();
            newTable.setConversationId(key);
            RChatMessage rRetryMessage = (RChatMessage) new RChatMessage().toRealmObject(mRealm, value);
            newTable.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + newTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + newTable);
            // newTable is unmanaged until this copy, which stores it together with its retry
            // message list.
            mRealm.copyToRealmOrUpdate(newTable);
        } else {
            Timber.d("existing table " + existingTable);
            RChatMessage rRetryMessage = (RChatMessage) new RChatMessage().toRealmObject(mRealm, value);
            // existingTable is already managed, so appending to its list inside the open
            // transaction persists the message directly.
            existingTable.getRetryMessages().add(rRetryMessage);
        }
        mRealm.commitTransaction();
    }

    @Override
    public void update(ChatMessage value) {
    }

    @Override
    public void remove(ChatMessage value) {
        // Targets stored messages by randomId alone, not by conversation.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        return mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversationId)
                .findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable rChatRetryMessageTable = findRChatRetryMessageTable(key);
        List<ChatMessage> valuesList = new ArrayList<ChatMessage>();
        // No table for the key yields an empty list, never null.
        if (rChatRetryMessageTable != null && rChatRetryMessageTable.getRetryMessages() != null) {
            for (RChatMessage message : rChatRetryMessageTable.getRetryMessages()) {
                valuesList.add(message.fromRealm(message));
            }
        }
        return valuesList;
    }
}
