/*
 * Holds a facility's and its site's identifiers and its schedule times as strings for display.
 */
package app.kirin.tmsapp.tms.presentation.models

data class FacilityUi (
    val id: String = "",
    val uuid: String = "",
    val name: String = "",
    val siteId: String = "",
    val siteUuid: String = "",
    val scheduledAt: String = "",
    val doneAt: String = ""
)
