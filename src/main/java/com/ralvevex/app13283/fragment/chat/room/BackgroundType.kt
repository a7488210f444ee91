/*
 * Four background kinds, named by position: single, top, middle and bottom.
 */
package com.ralvevex.app13283.fragment.chat.room

enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
