/*
 * Abstract entry point for starting push handling from an activity; create always returns the
 * Play-services-checking starter.
 */
package com.ralvevex.app13283.push

import android.app.Activity
import com.ralvevex.app13283.push.gcm.GcmPushServiceStarter
import kotlin.jvm.JvmStatic

abstract class PushServiceStarter {

    companion object {
        @JvmStatic
        fun create(): PushServiceStarter = GcmPushServiceStarter()
    }

    abstract fun start(activity: Activity)

}
