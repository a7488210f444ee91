/*
 * Mutable profile bean whose Parcelable form is its Gson JSON. writeToParcel serialises the whole
 * object to one string, and CREATOR parses that string back into a new Account. Every field Gson
 * handles, including the nested address and settings, therefore crosses the parcel without a
 * field-by-field write. A new field needs no parcel code, but Gson must be able to serialise it.
 * toString shows only the id and the names.
 */
package com.ralvevex.app13283.model.account.acountmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ralvevex.app13283.model.account.AccountAddress;
import com.ralvevex.app13283.model.account.AccountSettings;

/**
 * The signed-in client's profile. birthday is an ISO-8601 date string (see AccountX). It is kept
 * as JSON in preferences, and parcelled the same way.
 */
public class Account implements Parcelable {

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String imageName;
    private String coverImageName;
    /**
     * Gson writes this as "0" or "1", following Gender's SerializedName values.
     */
    private Gender gender;
    private String birthday;
    private AccountAddress accountAddress;
    private AccountSettings accountSettings;

    /**
     * Gson can build instances through this constructor; a field absent from the JSON keeps its
     * default of 0 or null.
     */
    public Account() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public void setCoverImageName(String coverImageName) {
        this.coverImageName = coverImageName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public AccountAddress getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(AccountAddress accountAddress) {
        this.accountAddress = accountAddress;
    }

    public AccountSettings getAccountSettings() {
        return accountSettings;
    }

    public void setAccountSettings(AccountSettings accountSettings) {
        this.accountSettings = accountSettings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored, and a new Gson is made for each call. Gson leaves out
        // null fields by default, and those fields come back null on reading.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel; this one read must match that one
            // write, or later reads from the same parcel go out of step.
            return new Gson().fromJson(in.readString(), Account.class);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toString() {
        // Only id and names appear, so email, phone, birthday and address stay out of this text.
        return "Account{id=" + id + ", firstName='" + firstName + "', lastName='" + lastName + "'}";
    }
}
