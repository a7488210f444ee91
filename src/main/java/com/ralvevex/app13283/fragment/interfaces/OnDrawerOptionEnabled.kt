/*
 * Lets an implementer report, as a boolean, whether its drawer is enabled.
 */
package com.ralvevex.app13283.fragment.interfaces

interface OnDrawerOptionEnabled {

    fun isDrawerEnabled(): Boolean
}
