// Stand-in for com.yarolegovich:sliding-root-nav (SlideGravity): the side the menu is revealed on.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT, RIGHT
}
