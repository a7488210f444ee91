// Stand-in for Realm Java's generated accessor interface of REditFeedModel (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_feed_REditFeedModelRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$description();
    void realmSet$description(String value);
    String realmGet$attachmentsJson();
    void realmSet$attachmentsJson(String value);
    String realmGet$openGraphJson();
    void realmSet$openGraphJson(String value);
}
