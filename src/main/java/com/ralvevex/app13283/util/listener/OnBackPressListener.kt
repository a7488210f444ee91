package com.ralvevex.app13283.util.listener

/**
 * A screen in the menu container that wants the back press first. Returning true consumes it;
 * the default consumes nothing, so the menu closes or the back stack pops as usual.
 */
interface OnBackPressListener {

    fun onBackPressed(): Boolean = false
}
