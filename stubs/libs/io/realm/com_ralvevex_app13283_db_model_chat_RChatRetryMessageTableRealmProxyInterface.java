// Stand-in for Realm Java's generated accessor interface of RChatRetryMessageTable (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_chat_RChatRetryMessageTableRealmProxyInterface {
    String realmGet$conversationId();
    void realmSet$conversationId(String value);
    RealmList<com.ralvevex.app13283.db.model.chat.RChatMessage> realmGet$retryMessages();
    void realmSet$retryMessages(RealmList<com.ralvevex.app13283.db.model.chat.RChatMessage> value);
}
