/*
 * Room row for a site, keyed by a string uuid rather than by id.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.bson.types.ObjectId

/**
 * Omitting uuid generates a new ObjectId hex key; dates stay text, empty when unset.
 */
@Entity
data class SiteEntity(
    @PrimaryKey
    val uuid: String = ObjectId().toHexString(),
    val id: Int = 0,
    val projectId: Int,
    val name: String,
    val code: String = "",
    val district: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val informedAt: String = "",
    val finishedAt: String = "",
)
