/*
 * Parcelable bean whose parcel form holds id, userName, imageName and isClient in that order. The
 * Parcel constructor reads the four values back in the same order, with isClient stored as one
 * byte (1 for true, 0 for false). Any change to the fields must be made in both methods in step,
 * or every later read shifts. toString shows only id and userName.
 */
package com.ralvevex.app13283.model.account.usermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person shown beside content (post owner, commenter, liker) or picked for a new chat.
 * isClient is false for the business's own staff/admin entries.
 */
public class User implements Parcelable {

    private int id;
    private String userName;
    private String imageName;
    private boolean isClient;

    public User() {
    }

    /**
     * Sets all four fields at once; the no-argument constructor instead leaves id at 0, both names
     * null and isClient false.
     */
    public User(int id, String userName, String imageName, boolean isClient) {
        this.id = id;
        this.userName = userName;
        this.imageName = imageName;
        this.isClient = isClient;
    }

    protected User(Parcel in) {
        id = in.readInt();
        userName = in.readString();
        imageName = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isClient = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isClient() {
        return isClient;
    }

    public void setClient(boolean client) {
        isClient = client;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userName);
        dest.writeString(imageName);
        dest.writeByte((byte) (isClient ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        return "User{id=" + id + ", userName='" + userName + "'}";
    }
}
