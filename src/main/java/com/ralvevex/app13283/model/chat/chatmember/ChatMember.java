/*
 * Parcelable chat member. writeToParcel writes id, first name, last name, image name and member
 * type in that order, and the Parcel constructor reads them back in the same order. The type is
 * written as its enum ordinal, with -1 standing for null. Reordering the MemberType constants
 * therefore changes the int each type is written as, and both methods must change together if
 * fields are added.
 */
package com.ralvevex.app13283.model.chat.chatmember;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13283.model.chat.MemberType;

public class ChatMember implements Parcelable {

    private int id;
    private String firstName;
    private String lastName;
    private String imageName;
    private MemberType memberType;

    public ChatMember() {
    }

    protected ChatMember(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        imageName = in.readString();
        int type = in.readInt();
        // A negative value gives null; with CLIENT and ADMIN, 0 reads as CLIENT and 1 as ADMIN.
        // Any other value is out of the array's range and throws ArrayIndexOutOfBoundsException.
        memberType = type < 0 ? null : MemberType.values()[type];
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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(imageName);
        // -1 marks a missing type and matches the negative check in the Parcel constructor.
        dest.writeInt(memberType == null ? -1 : memberType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMember> CREATOR = new Creator<ChatMember>() {
        @Override
        public ChatMember createFromParcel(Parcel in) {
            return new ChatMember(in);
        }

        @Override
        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };

    @Override
    public String toString() {
        // Names and image are left out of this text.
        return "ChatMember{id=" + id + ", memberType=" + memberType + "}";
    }
}
