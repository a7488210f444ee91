/*
 * Callback with one method that receives a single Uri chosen through a picker.
 */
package com.ralvevex.app13283.util.picker;

import android.net.Uri;

public interface ResourceUriListener {

    void onUriReceived(Uri uri);
}
