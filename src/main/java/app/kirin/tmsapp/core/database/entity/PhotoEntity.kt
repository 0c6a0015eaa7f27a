/*
 * Room table row for a checkpoint photo, linking it to its project, site, facility and checkpoint
 * by integer ids and uuid strings.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.bson.types.ObjectId

/**
 * The integer id is the required primary key; uuid is an ordinary column with a generated default.
 */
@Entity(tableName = "checkpoints_photos")
data class PhotoEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo
    val uuid: String = ObjectId().toHexString(),
    val uriString: String = "",
    val filename: String = "",
    val projectId: Int = 0,
    val siteId: Int = 0,
    val siteUuid: String = "",
    val facilityId: Int = 0,
    val facilityUuid: String = "",
    val checkpointId: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
