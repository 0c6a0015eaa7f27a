/*
 * Stores photos waiting to be synced in the PhotoPendingSyncEntity table, implementing
 * PhotoPendingSyncDao on top of a RoomDatabase. Each row holds the photo's own key, image bytes
 * and user id next to the flattened columns of a nested PhotoEntity, so the write binders and the
 * read mappers must walk the same fifteen columns in step. Writes go through one upsert adapter
 * built in init, while the reads and the delete prepare a SQL statement on each call. Every method
 * runs its work inside performSuspending, which lends the block a connection from __db; writes ask
 * for a transaction and reads ask for a read-only connection.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.entity.PhotoPendingSyncEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class PhotoPendingSyncDao_Impl(
  __db: RoomDatabase,
) : PhotoPendingSyncDao {
  /**
   * Database that supplies the connection for every call; assigned once in init from the
   * constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Pairs an insert with an update keyed on photoUuid: the upsert tries the insert first and runs
   * the update only when the row's key already exists.
   */
  private val __upsertAdapterOfPhotoPendingSyncEntity: EntityUpsertAdapter<PhotoPendingSyncEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfPhotoPendingSyncEntity = EntityUpsertAdapter<PhotoPendingSyncEntity>(object : EntityInsertAdapter<PhotoPendingSyncEntity>() {
      // The column list fixes the placeholder numbers, so photoUuid is 1, the nested photo's id is
      // 4 and longitude is 15, matching the bind calls below one for one.
      protected override fun createQuery(): String = "INSERT INTO `PhotoPendingSyncEntity` (`photoUuid`,`pictureBytes`,`userId`,`id`,`uuid`,`uriString`,`filename`,`projectId`,`siteId`,`siteUuid`,`facilityId`,`facilityUuid`,`checkpointId`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PhotoPendingSyncEntity) {
        statement.bindText(1, entity.photoUuid)
        // The whole picture is stored as a BLOB inside the row itself, not as a reference to a
        // file.
        statement.bindBlob(2, entity.pictureBytes)
        // Int values are bound through bindLong, since SQLite statements bind integers as 64-bit
        // values.
        statement.bindLong(3, entity.userId.toLong())
        // The nested photo has no table of its own here; its twelve fields fill columns 4 to 15 of
        // this same row.
        val _tmpPhoto: PhotoEntity = entity.photo
        statement.bindLong(4, _tmpPhoto.id.toLong())
        statement.bindText(5, _tmpPhoto.uuid)
        statement.bindText(6, _tmpPhoto.uriString)
        statement.bindText(7, _tmpPhoto.filename)
        statement.bindLong(8, _tmpPhoto.projectId.toLong())
        statement.bindLong(9, _tmpPhoto.siteId.toLong())
        statement.bindText(10, _tmpPhoto.siteUuid)
        statement.bindLong(11, _tmpPhoto.facilityId.toLong())
        statement.bindText(12, _tmpPhoto.facilityUuid)
        statement.bindLong(13, _tmpPhoto.checkpointId.toLong())
        statement.bindDouble(14, _tmpPhoto.latitude)
        statement.bindDouble(15, _tmpPhoto.longitude)
      }
    }, object : EntityDeleteOrUpdateAdapter<PhotoPendingSyncEntity>() {
      // Reached only when the insert meets an existing photoUuid; every column, photoUuid
      // included, is overwritten with the new entity's values.
      protected override fun createQuery(): String = "UPDATE `PhotoPendingSyncEntity` SET `photoUuid` = ?,`pictureBytes` = ?,`userId` = ?,`id` = ?,`uuid` = ?,`uriString` = ?,`filename` = ?,`projectId` = ?,`siteId` = ?,`siteUuid` = ?,`facilityId` = ?,`facilityUuid` = ?,`checkpointId` = ?,`latitude` = ?,`longitude` = ? WHERE `photoUuid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PhotoPendingSyncEntity) {
        statement.bindText(1, entity.photoUuid)
        statement.bindBlob(2, entity.pictureBytes)
        statement.bindLong(3, entity.userId.toLong())
        val _tmpPhoto: PhotoEntity = entity.photo
        statement.bindLong(4, _tmpPhoto.id.toLong())
        statement.bindText(5, _tmpPhoto.uuid)
        statement.bindText(6, _tmpPhoto.uriString)
        statement.bindText(7, _tmpPhoto.filename)
        statement.bindLong(8, _tmpPhoto.projectId.toLong())
        statement.bindLong(9, _tmpPhoto.siteId.toLong())
        statement.bindText(10, _tmpPhoto.siteUuid)
        statement.bindLong(11, _tmpPhoto.facilityId.toLong())
        statement.bindText(12, _tmpPhoto.facilityUuid)
        statement.bindLong(13, _tmpPhoto.checkpointId.toLong())
        statement.bindDouble(14, _tmpPhoto.latitude)
        statement.bindDouble(15, _tmpPhoto.longitude)
        // The 16th placeholder is the WHERE key and gets the same photoUuid as placeholder 1, so
        // the updated row keeps its key; upserting an entity with photoUuid "p1" a second time
        // rewrites the row where photoUuid = "p1".
        statement.bindText(16, entity.photoUuid)
      }
    })
  }

  /**
   * The false, true arguments ask for a writable connection inside a transaction, so the insert
   * attempt and its update fallback run as one unit.
   */
  public override suspend fun upsertPhotoPendingSyncEntity(entity: PhotoPendingSyncEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPhotoPendingSyncEntity.upsert(_connection, entity)
  }

  /**
   * Returns every pending photo of one user, or an empty list when that user has none.
   */
  public override suspend fun getAllPhotoPendingSyncEntities(userId: Int): List<PhotoPendingSyncEntity> {
    // SQLite table names ignore case, so the lower-case name reaches the same table. The ORDER BY
    // compares photoUuid as text, so in descending order "b2" comes before "a9".
    val _sql: String = "SELECT * FROM photopendingsyncentity WHERE userId=? ORDER BY photoUuid DESC"
    // The true, false arguments ask for a read-only connection and no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder takes the user id, so _argIndex never moves past 1.
        _stmt.bindLong(_argIndex, userId.toLong())
        // Column positions are resolved by name once, before any row is read, because SELECT *
        // returns them in the table's own order; a missing column throws here instead of reading
        // the wrong field.
        val _columnIndexOfPhotoUuid: Int = getColumnIndexOrThrow(_stmt, "photoUuid")
        val _columnIndexOfPictureBytes: Int = getColumnIndexOrThrow(_stmt, "pictureBytes")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUriString: Int = getColumnIndexOrThrow(_stmt, "uriString")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfFacilityId: Int = getColumnIndexOrThrow(_stmt, "facilityId")
        val _columnIndexOfFacilityUuid: Int = getColumnIndexOrThrow(_stmt, "facilityUuid")
        val _columnIndexOfCheckpointId: Int = getColumnIndexOrThrow(_stmt, "checkpointId")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _result: MutableList<PhotoPendingSyncEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last one, ending the loop; when
        // no rows match, the body never runs and the list stays empty.
        while (_stmt.step()) {
          val _item: PhotoPendingSyncEntity
          val _tmpPhotoUuid: String
          _tmpPhotoUuid = _stmt.getText(_columnIndexOfPhotoUuid)
          val _tmpPictureBytes: ByteArray
          _tmpPictureBytes = _stmt.getBlob(_columnIndexOfPictureBytes)
          val _tmpUserId: Int
          // Integer columns come back as Long and are narrowed to Int to fit the entity's fields.
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUriString: String
          _tmpUriString = _stmt.getText(_columnIndexOfUriString)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpProjectId: Int
          _tmpProjectId = _stmt.getLong(_columnIndexOfProjectId).toInt()
          val _tmpSiteId: Int
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId).toInt()
          val _tmpSiteUuid: String
          _tmpSiteUuid = _stmt.getText(_columnIndexOfSiteUuid)
          val _tmpFacilityId: Int
          _tmpFacilityId = _stmt.getLong(_columnIndexOfFacilityId).toInt()
          val _tmpFacilityUuid: String
          _tmpFacilityUuid = _stmt.getText(_columnIndexOfFacilityUuid)
          val _tmpCheckpointId: Int
          _tmpCheckpointId = _stmt.getLong(_columnIndexOfCheckpointId).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          // Arguments are passed by position in this sequence, so any change to the PhotoEntity
          // constructor's parameter order has to be mirrored here.
          val _tmpPhoto: PhotoEntity = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          // Rebuilds the outer entity from the nested photo plus the three columns that belong to
          // it directly.
          _item = PhotoPendingSyncEntity(_tmpPhoto,_tmpPhotoUuid,_tmpPictureBytes,_tmpUserId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or a row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one pending photo by its key and returns null when no row matches.
   */
  public override suspend fun getPhotoPendingSyncEntity(photoUuid: String): PhotoPendingSyncEntity? {
    val _sql: String = "SELECT * FROM photopendingsyncentity WHERE photoUuid=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoUuid)
        val _columnIndexOfPhotoUuid: Int = getColumnIndexOrThrow(_stmt, "photoUuid")
        val _columnIndexOfPictureBytes: Int = getColumnIndexOrThrow(_stmt, "pictureBytes")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUriString: Int = getColumnIndexOrThrow(_stmt, "uriString")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfFacilityId: Int = getColumnIndexOrThrow(_stmt, "facilityId")
        val _columnIndexOfFacilityUuid: Int = getColumnIndexOrThrow(_stmt, "facilityUuid")
        val _columnIndexOfCheckpointId: Int = getColumnIndexOrThrow(_stmt, "checkpointId")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _result: PhotoPendingSyncEntity?
        if (_stmt.step()) {
          val _tmpPhotoUuid: String
          _tmpPhotoUuid = _stmt.getText(_columnIndexOfPhotoUuid)
          val _tmpPictureBytes: ByteArray
          _tmpPictureBytes = _stmt.getBlob(_columnIndexOfPictureBytes)
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUriString: String
          _tmpUriString = _stmt.getText(_columnIndexOfUriString)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpProjectId: Int
          _tmpProjectId = _stmt.getLong(_columnIndexOfProjectId).toInt()
          val _tmpSiteId: Int
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId).toInt()
          val _tmpSiteUuid: String
          _tmpSiteUuid = _stmt.getText(_columnIndexOfSiteUuid)
          val _tmpFacilityId: Int
          _tmpFacilityId = _stmt.getLong(_columnIndexOfFacilityId).toInt()
          val _tmpFacilityUuid: String
          _tmpFacilityUuid = _stmt.getText(_columnIndexOfFacilityUuid)
          val _tmpCheckpointId: Int
          _tmpCheckpointId = _stmt.getLong(_columnIndexOfCheckpointId).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpPhoto: PhotoEntity = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          _result = PhotoPendingSyncEntity(_tmpPhoto,_tmpPhotoUuid,_tmpPictureBytes,_tmpUserId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the pending row for one photo key; when nothing matches, the statement still runs and
   * simply changes no rows.
   */
  public override suspend fun deletePhotoPendingSyncEntity(photoUuid: String): Unit {
    val _sql: String = "DELETE FROM photopendingsyncentity WHERE photoUuid=?"
    // Writable connection inside a transaction, the same as for the upsert.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoUuid)
        // One step executes the DELETE; its Boolean result is ignored because a delete yields no
        // rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column binds directly as TEXT, BLOB, INTEGER or REAL, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
