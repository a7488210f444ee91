// Stand-in for the app maker's media library (OnProgressChangeListener): the playback position in
// milliseconds while playing (the duration once playback completes).
package com.geekapps.geekmedia;

public interface OnProgressChangeListener {
    void onProgressChanged(int position);
}
