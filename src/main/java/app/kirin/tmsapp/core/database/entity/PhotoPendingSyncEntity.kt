/*
 * Queues a photo, its raw image bytes and a user id for sync, keyed by the photo's uuid rather
 * than its integer id.
 */
package app.kirin.tmsapp.core.database.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pending_sync_photos")
data class PhotoPendingSyncEntity(
    @Embedded val photo: PhotoEntity,
    @PrimaryKey
    val photoUuid: String = photo.uuid,
    val pictureBytes: ByteArray,
    val userId: Int
) {
    // Compares the picture by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false

        other as PhotoPendingSyncEntity

        if (photo != other.photo) return false
        if (photoUuid != other.photoUuid) return false
        if (!pictureBytes.contentEquals(other.pictureBytes)) return false
        return userId == other.userId
    }

    /**
     * Hashes the same four fields that equals compares, including pictureBytes by content, so
     * entities that are equal always produce equal hash codes.
     */
    override fun hashCode(): Int {
        var result = photo.hashCode()
        result = 31 * result + photoUuid.hashCode()
        result = 31 * result + pictureBytes.contentHashCode()
        result = 31 * result + userId
        return result
    }
}
