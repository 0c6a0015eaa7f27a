/*
 * Checks user input: emails are trimmed, then matched by the injected pattern validator.
 */
package app.kirin.tmsapp.auth.domain

class UserDataValidator(
    private val patternValidator: PatternValidator,
) {
    fun isValidEmail(email: String): Boolean{
        return patternValidator.matches(email.trim())
    }
    companion object {
        const val MIN_PASSWORD_LENGTH = 9
    }
}
