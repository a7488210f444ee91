package com.ralvevex.app13283;

/**
 * The one setting that points the app at another backend, e.g. a server on this machine: the Java
 * system property app.server.url (a base URL such as http://127.0.0.1:8080/). Unset, every caller
 * keeps its own address.
 */
public final class ServerUrlSetting {

    public static final String PROPERTY = "app.server.url";

    private ServerUrlSetting() {
    }

    /**
     * The set base URL, always ending with a slash, or defaultUrl when the property is unset.
     */
    public static String orDefault(String defaultUrl) {
        String url = System.getProperty(PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            return defaultUrl;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
