// Stand-in for Realm Java's generated accessor interface of REditOwnerModel (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_feed_REditOwnerModelRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$photo();
    void realmSet$photo(String value);
    String realmGet$coverPhoto();
    void realmSet$coverPhoto(String value);
}
