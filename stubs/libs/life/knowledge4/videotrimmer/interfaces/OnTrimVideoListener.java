// Stand-in for life.knowledge4:k4l-video-trimmer (OnTrimVideoListener): the trimmer's outcome.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
