package com.ralvevex.app13283.util.listener

import android.transition.Transition

/**
 * A TransitionListener whose callbacks do nothing, so a listener overrides only the one it needs.
 */
open class SimpleTransitionListener : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
