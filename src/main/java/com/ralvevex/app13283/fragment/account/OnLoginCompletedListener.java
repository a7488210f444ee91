/*
 * Single callback for notifying that login has completed.
 */
package com.ralvevex.app13283.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
