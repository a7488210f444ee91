// Stand-in for com.yarolegovich:sliding-root-nav (DragStateListener): told when the root starts
// moving and when it has settled.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
