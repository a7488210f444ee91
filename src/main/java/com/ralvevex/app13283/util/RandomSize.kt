package com.ralvevex.app13283.util

import android.content.res.Resources
import kotlin.random.Random

/**
 * A random size from minDp to maxDp (both included), in pixels.
 */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int =
    dp2px(resources, Random.nextInt(minDp, maxDp + 1).toFloat())
