/*
 * Holds checkpoint fields as display-ready strings, with the photo count defaulting to "0".
 */
package app.kirin.tmsapp.tms.presentation.models

data class CheckpointUi(
    val id: String = "",
    val name: String = "",
    val photoCount: String = "0"
)
