/*
 * Shared contract: isValid returns whether the checked input passes.
 */
package com.ralvevex.app13283.util.validation

interface BaseValidator {
    fun isValid(): Boolean
}
