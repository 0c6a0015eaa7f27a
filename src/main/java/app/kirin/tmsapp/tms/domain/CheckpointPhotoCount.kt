/*
 * Carries a checkpoint's id and name with its photo count, all required.
 */
package app.kirin.tmsapp.tms.domain

data class CheckpointPhotoCount(
    val id: Int,
    val name: String,
    val photoCount: Int
)
