package com.ralvevex.app13283.component.stat;

import android.content.SharedPreferences;

import com.ralvevex.app13283.Configuration;

/**
 * When to ask the user to rate or share the app. The rate prompt comes after
 * DEFAULT_RATE_COUNTER_THRESHOLD counted actions until the app is rated; the share prompt comes once
 * the time spent in the app reaches the share threshold (an hour at first, doubled at each refusal)
 * until the app is shared.
 */
public class MarketingPopupConfig {

    private static final String IS_RATED = "com.ralvevex.app13283::IS_RATED_PREF";
    private static final String TILL_RATE_COUNTER = "com.ralvevex.app13283::TILL_RATE_COUNTER_PREF";
    private static final String IS_SHARED = "com.ralvevex.app13283::IS_SHARED_PREF";
    private static final String TILL_SHARE_DURATION = "com.ralvevex.app13283::TILL_SHARE_DURATION_PREF";
    private static final String SHARE_TIME_THRESHOLD = "com.ralvevex.app13283::SHARE_TIME_THRESHOLD_PREF";

    private final SharedPreferences sharedPreferences;

    public MarketingPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isRated() {
        return sharedPreferences.getBoolean(IS_RATED, false);
    }

    public void setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(IS_RATED, true).apply();
    }

    public void incrementTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER, sharedPreferences.getInt(TILL_RATE_COUNTER, 0) + 1).apply();
    }

    public boolean isCounterForRateReached() {
        return sharedPreferences.getInt(TILL_RATE_COUNTER, 0) >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD;
    }

    public void clearTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER, 0).apply();
    }

    public boolean isShared() {
        return sharedPreferences.getBoolean(IS_SHARED, false);
    }

    public void setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(IS_SHARED, true).apply();
    }

    /**
     * Adds one session's length, in milliseconds, to the time counted towards the share prompt.
     */
    public void increaseTillShareDuration(long sessionDuration) {
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION, tillShareSessionDuration() + sessionDuration).apply();
    }

    public long tillShareSessionDuration() {
        return sharedPreferences.getLong(TILL_SHARE_DURATION, 0L);
    }

    public boolean isSessionForShareExpired() {
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    /**
     * A refusal: the counted time starts again and the next prompt needs twice as long.
     */
    public void doubleShareTimeThreshold() {
        sharedPreferences.edit()
                .putLong(SHARE_TIME_THRESHOLD, shareTimeThreshold() * 2)
                .putLong(TILL_SHARE_DURATION, 0L)
                .apply();
    }

    private long shareTimeThreshold() {
        return sharedPreferences.getLong(SHARE_TIME_THRESHOLD, Configuration.DEFAULT_SHARE_TIME_THRESHOLD);
    }
}
