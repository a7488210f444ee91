/*
 * Callback with one method that takes no arguments and returns nothing, used to report a granted
 * permission.
 */
package com.ralvevex.app13283.util.permission;

public interface OnPermissionGrantedListener {

    void onPermissionGranted();
}
