/*
 * Holds the wave's bend fractions of width for the top point, two control points and bottom point.
 * It also maps offset 0.9..1 onto 0..1 and stays 0 below that.
 */
@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app13283.view.animation

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)

const val ALPHA_FUNCTION_THRESHOLD = 0.9f

fun cutoffFunction(offset: Float,
                   threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    return if (offset < threshold) 0f
    else (offset - threshold) / (1f - threshold)
}
