// Stand-in for Realm Java's generated accessor interface of RProductCartStorageModel (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_mycart_newcart_RProductCartStorageModelRealmProxyInterface {
    String realmGet$productsJson();
    void realmSet$productsJson(String value);
}
