/*
 * Checks that the whole string, not just part of it, fits Android's built-in e-mail address
 * pattern.
 */
package app.kirin.tmsapp.auth.data

import android.util.Patterns
import app.kirin.tmsapp.auth.domain.PatternValidator

object EmailPatternValidator : PatternValidator {
    override fun matches(value: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }
}
