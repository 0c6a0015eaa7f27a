/*
 * UI model for a site, where every field is a string that defaults to empty.
 */
package app.kirin.tmsapp.tms.presentation.models

data class SiteUi(
    val id: String = "",
    val uuid: String = "",
    val name: String = "",
    val code: String = "",
    val finishedAt: String = "",
)
