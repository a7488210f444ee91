// Stand-in for Realm Java's generated accessor interface of RCoordinates (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_store_RCoordinatesRealmProxyInterface {
    double realmGet$latitude();
    double realmGet$longitude();
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
}
