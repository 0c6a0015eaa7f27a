/*
 * Receives intro screen actions and folds permission results into observable Compose state. A
 * location or notification submission sets only its own rationale flag. Dismissing clears both
 * flags, and sign-in and sign-up actions change nothing here.
 */
package app.kirin.tmsapp.auth.presentation.intro

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class IntroViewModel: ViewModel() {
    /**
     * Backed by Compose snapshot state, so assigning a copied IntroState triggers recomposition of
     * any composable that reads it.
     */
    var state by mutableStateOf(IntroState())

    /**
     * Holds the latest location grant from SubmitLocationPermissionInfo, starting at false.
     */
    private val _hasLocationPermission = MutableStateFlow(false)

    init {
        Timber.d("IntroViewModel init")
        println("steate: $state")
    }

    fun onAction(action: IntroAction) {
        Timber.d("onAction in IntroViewModel")
        when(action) {
            is IntroAction.OnSignInClick -> {

            }
            is IntroAction.OnSignUpClick -> {

            }
            is IntroAction.SubmitLocationPermissionInfo -> {
                Timber.d("onAction in IntroViewModel::SubmitLocationPermission")
                Timber.d("acceptedLocationPermission: ${action.acceptedLocationPermission}")
                Timber.d("shoLocationRationale: ${action.showLocationRationale}")

                _hasLocationPermission.value = action.acceptedLocationPermission
                // copy keeps the notification flag, e.g. state (false, true) with a location
                // rationale of true becomes (true, true).
                state = state.copy(showLocationRationale = action.showLocationRationale)
            }

            is IntroAction.SubmitNotificationPermissionInfo -> {
                Timber.d("onAction in IntroViewModel::SubmitNotificationPermission")
                Timber.d("acceptedNotificationPermission: ${action.acceptedNotificationPermission}")
                Timber.d("shoNotificationRationale: ${action.showNotificationPermissionRationale}")

                state = state.copy(showNotificationRationale = action.showNotificationPermissionRationale)
            }

            is IntroAction.DismissRationaleDialog -> {
                // Clears both flags at once, so dismissing hides whichever rationale dialog was
                // showing.
                state = state.copy(
                    showLocationRationale = false,
                    showNotificationRationale = false
                )
            }
        }
    }
}
