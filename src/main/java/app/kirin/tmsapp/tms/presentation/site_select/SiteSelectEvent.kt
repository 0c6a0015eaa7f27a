/*
 * Holds one-off outcomes for the screen: a network error, or a confirmed site selection.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface SiteSelectEvent {
   data class Error(val error: DataError.Network) : SiteSelectEvent
   data object SiteSelectedEvent : SiteSelectEvent
}
