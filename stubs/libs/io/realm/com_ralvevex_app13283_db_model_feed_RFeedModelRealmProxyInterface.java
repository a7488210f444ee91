// Stand-in for Realm Java's generated accessor interface of RFeedModel (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_feed_RFeedModelRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$feedJson();
    void realmSet$feedJson(String value);
}
