/*
 * Queues a facility for sync on behalf of a user by embedding all facility columns and keying on
 * the facility's uuid.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pending_sync_facility")
data class FacilityPendingSyncEntity(
    @Embedded val facility: FacilityEntity,
    @PrimaryKey
    val facilityUuid: String = facility.uuid,
    val userId: Int
)
