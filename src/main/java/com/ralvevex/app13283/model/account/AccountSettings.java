/*
 * Mutable settings bean with value equality: equals and hashCode both cover showNotifications,
 * language and currencyId, so two instances holding the same three values compare equal and hash
 * alike. toString prints all three values.
 */
package com.ralvevex.app13283.model.account;

import com.ralvevex.app13283.model.settings.AccountLanguage;

/**
 * Per-device settings. equals compares all fields, so an unchanged copy needs no save.
 */
public class AccountSettings {

    /**
     * Starts true, so a new instance has notifications on until set otherwise.
     */
    private boolean showNotifications = true;
    /**
     * Null until set; equals and hashCode treat null as a value of its own, so two nulls match and
     * null hashes as 0.
     */
    private AccountLanguage language;
    private int currencyId;

    public boolean getShowNotifications() {
        return showNotifications;
    }

    public void setShowNotifications(boolean showNotifications) {
        this.showNotifications = showNotifications;
    }

    public AccountLanguage getLanguage() {
        return language;
    }

    public void setLanguage(AccountLanguage language) {
        this.language = language;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountSettings)) return false;
        AccountSettings that = (AccountSettings) o;
        // Null-safe language comparison that relies on AccountLanguage's own equals.
        return showNotifications == that.showNotifications
                && currencyId == that.currencyId
                && (language == null ? that.language == null : language.equals(that.language));
    }

    @Override
    public int hashCode() {
        // Example: showNotifications true, language null and currencyId 2 give 1, then 31*1+0 =
        // 31, then 31*31+2 = 963.
        int result = showNotifications ? 1 : 0;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        return 31 * result + currencyId;
    }

    @Override
    public String toString() {
        return "AccountSettings{showNotifications=" + showNotifications + ", language=" + language
                + ", currencyId=" + currencyId + "}";
    }
}
