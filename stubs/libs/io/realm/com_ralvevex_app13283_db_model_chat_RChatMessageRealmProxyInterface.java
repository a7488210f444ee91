// Stand-in for Realm Java's generated accessor interface of RChatMessage (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_chat_RChatMessageRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$randomId();
    void realmSet$randomId(String value);
    String realmGet$conversationId();
    void realmSet$conversationId(String value);
    String realmGet$body();
    void realmSet$body(String value);
    long realmGet$createdOn();
    void realmSet$createdOn(long value);
    boolean realmGet$isRead();
    void realmSet$isRead(boolean value);
    boolean realmGet$isOwn();
    void realmSet$isOwn(boolean value);
    String realmGet$status();
    void realmSet$status(String value);
    String realmGet$messageType();
    void realmSet$messageType(String value);
    int realmGet$ownerId();
    void realmSet$ownerId(int value);
    String realmGet$ownerFirstName();
    void realmSet$ownerFirstName(String value);
    String realmGet$ownerLastName();
    void realmSet$ownerLastName(String value);
    String realmGet$ownerImageName();
    void realmSet$ownerImageName(String value);
    String realmGet$ownerMemberType();
    void realmSet$ownerMemberType(String value);
    String realmGet$locationAddress();
    void realmSet$locationAddress(String value);
    com.ralvevex.app13283.db.model.store.RCoordinates realmGet$locationCoordinates();
    void realmSet$locationCoordinates(com.ralvevex.app13283.db.model.store.RCoordinates value);
    String realmGet$membersJson();
    void realmSet$membersJson(String value);
    String realmGet$attachmentsJson();
    void realmSet$attachmentsJson(String value);
}
