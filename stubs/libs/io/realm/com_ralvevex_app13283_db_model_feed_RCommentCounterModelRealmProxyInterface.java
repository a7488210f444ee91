// Stand-in for Realm Java's generated accessor interface of RCommentCounterModel (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_feed_RCommentCounterModelRealmProxyInterface {
    int realmGet$feedId();
    void realmSet$feedId(int value);
    int realmGet$commentCount();
    void realmSet$commentCount(int value);
}
