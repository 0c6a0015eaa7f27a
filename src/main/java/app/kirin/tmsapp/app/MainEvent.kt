/*
 * One-off main-screen events; Error carries displayable text.
 */
package app.kirin.tmsapp.app

import app.kirin.tmsapp.core.presentation.ui.UiText

sealed interface MainEvent {
    data class Error(val error: UiText) : MainEvent
}
