// Stand-in for the app maker's media library (OnPreparedListener): told once the player has
// prepared the source it was asked to play.
package com.geekapps.geekmedia;

public interface OnPreparedListener {
    void onPrepared();
}
