// Stand-in for com.yarolegovich:sliding-root-nav (SlidingRootNav): the handle inject() returns.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuOpened();

    boolean isMenuClosed();

    void openMenu();

    void closeMenu();

    void setMenuLocked(boolean locked);

    boolean isMenuLocked();

    SlidingRootNavLayout getLayout();
}
