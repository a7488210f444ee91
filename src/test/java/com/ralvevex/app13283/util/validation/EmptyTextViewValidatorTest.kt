/*
 * Checks EmptyTextViewValidator on a single TextView. Empty text fails and sets the given string
 * resource as the view's error. A single space counts as text and leaves the error null.
 */
package com.ralvevex.app13283.util.validation

import android.widget.TextView
import com.ralvevex.app13283.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The delivery-company field of the finalize-purchase address form (J13) must not be empty.
@RunWith(RobolectricTestRunner::class)
class EmptyTextViewValidatorTest {

    private val tv = TextView(RuntimeEnvironment.getApplication())

    @Test
    fun emptyTextFailsWithTheErrorWhileWhitespacePasses() {
        assertFalse(EmptyTextViewValidator(tv, R.string.SELECT_YOUR_DELIVERY).isValid())
        assertEquals(tv.resources.getString(R.string.SELECT_YOUR_DELIVERY), tv.error.toString())

        // Clearing the error by hand lets the null check below reflect only the second validation.
        tv.error = null
        tv.text = " "
        assertTrue(EmptyTextViewValidator(tv, R.string.SELECT_YOUR_DELIVERY).isValid())
        assertNull(tv.error)
    }
}
