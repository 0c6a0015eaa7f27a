/*
 * Pairs a checkpoint id with its name, defaulting to zero and blank.
 */
package app.kirin.tmsapp.tms.domain

data class Checkpoint(
    val id: Int = 0,
    val name: String = ""
)
