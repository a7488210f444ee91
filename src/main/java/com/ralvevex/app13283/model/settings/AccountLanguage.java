/*
 * Holds one selectable language as an immutable id, short name and full name, set in the
 * constructor with no setters. It moves between components as a Parcelable, writing the id and
 * then both names and reading them back in that same order, and it counts as equal to another
 * instance only when all three fields match.
 */
package com.ralvevex.app13283.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A language the account can pick; languageShortName is the ISO 639-1 code used for the app
 * locale, e.g. "en".
 */
public class AccountLanguage implements Parcelable {

    private int id;
    private String languageShortName;
    private String languageFullName;

    public AccountLanguage(int id, String languageShortName, String languageFullName) {
        this.id = id;
        this.languageShortName = languageShortName;
        this.languageFullName = languageFullName;
    }

    protected AccountLanguage(Parcel in) {
        id = in.readInt();
        languageShortName = in.readString();
        // Must stay in the order writeToParcel uses, id first, or the names would be swapped or
        // misread.
        languageFullName = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getLanguageShortName() {
        return languageShortName;
    }

    public String getLanguageFullName() {
        return languageFullName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountLanguage)) return false;
        AccountLanguage that = (AccountLanguage) o;
        // All three fields take part, so a language with the same id but other names is a
        // different value.
        return id == that.id && Objects.equals(languageShortName, that.languageShortName)
                && Objects.equals(languageFullName, that.languageFullName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares.
        return Objects.hash(id, languageShortName, languageFullName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(languageShortName);
        dest.writeString(languageFullName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountLanguage> CREATOR = new Creator<AccountLanguage>() {
        @Override
        public AccountLanguage createFromParcel(Parcel in) {
            return new AccountLanguage(in);
        }

        @Override
        public AccountLanguage[] newArray(int size) {
            return new AccountLanguage[size];
        }
    };
}
