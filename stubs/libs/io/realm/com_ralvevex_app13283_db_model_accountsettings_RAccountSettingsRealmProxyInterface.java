// Stand-in for Realm Java's generated accessor interface of RAccountSettings (the bytecode
// transformer is not available here; the model implements the accessors itself).
package io.realm;

public interface com_ralvevex_app13283_db_model_accountsettings_RAccountSettingsRealmProxyInterface {
    boolean realmGet$showNotifications();
    void realmSet$showNotifications(boolean value);
    int realmGet$languageId();
    void realmSet$languageId(int value);
    String realmGet$languageShortName();
    void realmSet$languageShortName(String value);
    String realmGet$languageFullName();
    void realmSet$languageFullName(String value);
    int realmGet$currencyId();
    void realmSet$currencyId(int value);
}
