/*
 * Declares a one-method string pattern check used for input validation.
 */
package app.kirin.tmsapp.auth.domain

interface PatternValidator {
    fun matches(value:String): Boolean
}
