/*
 * Room stores each project as one row keyed by id, in a table named after the class.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ProjectEntity(
    @PrimaryKey
    val id: Int,
    val name: String
)
