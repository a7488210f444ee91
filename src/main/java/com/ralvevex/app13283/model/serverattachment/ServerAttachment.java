/*
 * Holds a server file's name, thumbnail, display name, url, pixel size and type, and carries them
 * through Parcels and equality checks. Writing to a Parcel and the Parcel constructor use one
 * fixed field order, with the type stored as its enum ordinal, so the two must change together.
 * equals and hashCode cover all six fields, so two instances match only when every field matches.
 */
package com.ralvevex.app13283.model.serverattachment;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13283.model.file.MediaSize;
import com.ralvevex.app13283.model.file.ServerAttachmentType;

/**
 * A file already on the server, attached to a post, message or comment. fileName is the stored
 * file (for hosted videos, their link), thumbnail the preview of a video.
 */
public class ServerAttachment implements Parcelable {

    private String fileName;
    private String thumbnail;
    private String displayName;
    private String url;
    private MediaSize mediaSize;
    /**
     * Defaults to IMAGE, so an attachment whose type is never set counts as an image.
     */
    private ServerAttachmentType type = ServerAttachmentType.IMAGE;

    public ServerAttachment() {
    }

    protected ServerAttachment(Parcel in) {
        fileName = in.readString();
        thumbnail = in.readString();
        displayName = in.readString();
        url = in.readString();
        mediaSize = in.readParcelable(MediaSize.class.getClassLoader());
        // Reads the ordinal written by writeToParcel, so it relies on the same
        // ServerAttachmentType constant order on both sides.
        type = ServerAttachmentType.values()[in.readInt()];
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(MediaSize mediaSize) {
        this.mediaSize = mediaSize;
    }

    public ServerAttachmentType getType() {
        return type;
    }

    public void setType(ServerAttachmentType type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(thumbnail);
        dest.writeString(displayName);
        dest.writeString(url);
        // mediaSize may be null; writeParcelable and readParcelable carry a null through as null.
        dest.writeParcelable(mediaSize, flags);
        // Writes the ordinal; for every current constant it equals value, e.g. VIDEO is 1 either
        // way. A null type throws here.
        dest.writeInt(type.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServerAttachment> CREATOR = new Creator<ServerAttachment>() {
        @Override
        public ServerAttachment createFromParcel(Parcel in) {
            return new ServerAttachment(in);
        }

        @Override
        public ServerAttachment[] newArray(int size) {
            return new ServerAttachment[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerAttachment)) return false;
        ServerAttachment that = (ServerAttachment) o;
        // Compares type by reference, which holds for enum constants, and the other fields
        // null-safely.
        return type == that.type && java.util.Objects.equals(fileName, that.fileName)
                && java.util.Objects.equals(thumbnail, that.thumbnail)
                && java.util.Objects.equals(displayName, that.displayName)
                && java.util.Objects.equals(url, that.url)
                && java.util.Objects.equals(mediaSize, that.mediaSize);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal attachments give equal hashes.
        return java.util.Objects.hash(fileName, thumbnail, displayName, url, mediaSize, type);
    }

    @Override
    public String toString() {
        return "ServerAttachment{type=" + type + ", fileName='" + fileName + "'}";
    }
}
