/*
 * Room table row for a facility, keyed by an ObjectId hex string generated fresh for each instance
 * unless one is passed in.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.bson.types.ObjectId

@Entity(tableName = "facilities")
data class FacilityEntity(
    @PrimaryKey
    val uuid: String = ObjectId().toHexString(),
    val id: Int = 0,
    val siteId: Int = 0,
    val siteUuid: String = "",
    val name: String,
    val scheduledAt: String,
    val doneAt: String = ""
)
