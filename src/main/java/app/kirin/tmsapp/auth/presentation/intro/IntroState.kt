/*
 * Holds the intro screen's rationale-dialog flags, both hidden by default.
 */
package app.kirin.tmsapp.auth.presentation.intro

data class IntroState(
    val showLocationRationale: Boolean = false,
    val showNotificationRationale: Boolean = false,
)
