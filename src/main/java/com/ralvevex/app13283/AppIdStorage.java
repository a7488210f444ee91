package com.ralvevex.app13283;

/**
 * The id of the app whose content is shown. Unset, it is the built-in APP_ID; a stored id (an app
 * opened from inside another one) replaces it until the storage is cleared.
 */
public interface AppIdStorage {

    boolean isStored();

    int getAppId();

    void store(int appId);
}
