/*
 * Chooses which side the wave curve bends toward. WaveBackgroundView uses it to pick its
 * coefficient table.
 */
package com.ralvevex.app13283.view.animation

enum class BendDirection {
    START,
    END
}
