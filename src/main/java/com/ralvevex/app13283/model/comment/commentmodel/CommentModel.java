/*
 * Holds one comment as a mutable bean, with its id, text, creation time and author each read and
 * written through a plain getter and setter.
 */
package com.ralvevex.app13283.model.comment.commentmodel;

import com.ralvevex.app13283.model.account.usermodel.User;

/**
 * A comment on a post or a gallery file; createdOn is in epoch milliseconds.
 */
public class CommentModel {

    private int id;
    private String text;
    private long createdOn;
    /**
     * May be null; the isClient extension treats a null owner as not a client.
     */
    private User commentOwner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public User getCommentOwner() {
        return commentOwner;
    }

    public void setCommentOwner(User commentOwner) {
        this.commentOwner = commentOwner;
    }

    @Override
    public String toString() {
        // Prints only id and text; createdOn and commentOwner are left out.
        return "CommentModel{id=" + id + ", text='" + text + "'}";
    }
}
