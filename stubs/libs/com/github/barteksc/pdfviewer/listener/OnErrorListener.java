// Stand-in for android-pdf-viewer's OnErrorListener: told why a file could not be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
