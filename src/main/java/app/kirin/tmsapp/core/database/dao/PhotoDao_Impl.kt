/*
 * Implements PhotoDao on top of a RoomDatabase. All writes go through one upsert adapter, built
 * once in init, which inserts a PhotoEntity row and, when the insert conflicts, updates the row
 * whose uuid matches. Each read prepares a SQL statement, binds its arguments, maps each row
 * column by column into a PhotoEntity or CheckpointPhotoCount, and closes the statement in a
 * finally or use block. Reads that return a Flow are built with createFlow and run again whenever
 * a table they name changes, so observers see the effect of upsertPhoto, upsertPhotos and
 * deletePhoto without polling. The only state shared across methods is the database handle and
 * that adapter.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room data access object for photo rows; the RoomDatabase passed in is the only dependency, and
 * every query and write runs against connections it provides.
 */
public class PhotoDao_Impl(
  __db: RoomDatabase,
) : PhotoDao {
  /**
   * Database handle used by every read and write; assigned once in init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Combines an insert statement with an update keyed on uuid, so callers never need to know
   * whether a photo row already exists.
   */
  private val __upsertAdapterOfPhotoEntity: EntityUpsertAdapter<PhotoEntity>

  /**
   * Sets up both fields before any DAO method can run, because the upsert adapter needs its SQL
   * and bind logic fixed up front.
   */
  init {
    this.__db = __db
    // The insert and update adapters must bind the same twelve columns in the same order; the
    // update adds one extra value for its WHERE clause.
    this.__upsertAdapterOfPhotoEntity = EntityUpsertAdapter<PhotoEntity>(
        entityInsertAdapter = object : EntityInsertAdapter<PhotoEntity>() {
          // The twelve placeholders are filled by position, so the column order here must match
          // the bindX indices in bind below.
          protected override fun createQuery(): String =
              "INSERT INTO `PhotoEntity` (`id`,`uuid`,`uriString`,`filename`,`projectId`,`siteId`,`siteUuid`,`facilityId`,`facilityUuid`,`checkpointId`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

          // Writes each PhotoEntity field into its positional placeholder; an index that drifts
          // from the column list stores a value in the wrong column.
          protected override fun bind(statement: SQLiteStatement, entity: PhotoEntity) {
            // Int fields are widened to Long because SQLiteStatement only binds 64-bit integers;
            // reads narrow them back with toInt.
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.uuid)
            statement.bindText(3, entity.uriString)
            statement.bindText(4, entity.filename)
            statement.bindLong(5, entity.projectId.toLong())
            statement.bindLong(6, entity.siteId.toLong())
            statement.bindText(7, entity.siteUuid)
            statement.bindLong(8, entity.facilityId.toLong())
            statement.bindText(9, entity.facilityUuid)
            statement.bindLong(10, entity.checkpointId.toLong())
            // Coordinates are stored as REAL through bindDouble, so they keep full double
            // precision.
            statement.bindDouble(11, entity.latitude)
            statement.bindDouble(12, entity.longitude)
          }
        },
        updateAdapter = object : EntityDeleteOrUpdateAdapter<PhotoEntity>() {
          // The WHERE clause matches on uuid, not id. An upsert therefore rewrites every column of
          // the row that has the same uuid, including id. For example, upserting an entity with
          // uuid "a" and id 7 over a stored row with uuid "a" and id 0 changes that row's id to 7.
          protected override fun createQuery(): String =
              "UPDATE `PhotoEntity` SET `id` = ?,`uuid` = ?,`uriString` = ?,`filename` = ?,`projectId` = ?,`siteId` = ?,`siteUuid` = ?,`facilityId` = ?,`facilityUuid` = ?,`checkpointId` = ?,`latitude` = ?,`longitude` = ? WHERE `uuid` = ?"

          // Binds the same twelve SET values as the insert adapter, then one more for the WHERE
          // clause.
          protected override fun bind(statement: SQLiteStatement, entity: PhotoEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.uuid)
            statement.bindText(3, entity.uriString)
            statement.bindText(4, entity.filename)
            statement.bindLong(5, entity.projectId.toLong())
            statement.bindLong(6, entity.siteId.toLong())
            statement.bindText(7, entity.siteUuid)
            statement.bindLong(8, entity.facilityId.toLong())
            statement.bindText(9, entity.facilityUuid)
            statement.bindLong(10, entity.checkpointId.toLong())
            statement.bindDouble(11, entity.latitude)
            statement.bindDouble(12, entity.longitude)
            // Placeholder 13 is the WHERE uuid = ?. SQLite treats an unbound parameter as NULL,
            // and uuid = NULL matches no row, so without this bind the update would silently
            // change nothing.
            statement.bindText(13, entity.uuid)
          }
        }
    )
  }

  /**
   * Runs in a write transaction (read-only false, in-transaction true), so the insert-then-update
   * pair either completes or is rolled back on an exception.
   */
  public override suspend fun upsertPhoto(photo: PhotoEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfPhotoEntity.upsert(_connection, photo)
  }

  /**
   * Upserts the whole list inside one transaction, so an exception part-way through rolls back the
   * rows already written in that call. An empty list writes nothing.
   */
  public override suspend fun upsertPhotos(photos: List<PhotoEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfPhotoEntity.upsert(_connection, photos)
  }

  /**
   * Observes the single photo with this uuid. If no row matches, error() throws an
   * IllegalStateException inside the flow's query, and the collector receives it. This also
   * happens when the row is deleted while it is being observed, because the deletion causes the
   * query to run again.
   */
  public override fun getPhotoByUuid(uuid: String): Flow<PhotoEntity> {
    // SQLite table names are case-insensitive, so photoentity here refers to the same table the
    // adapters write as PhotoEntity.
    val _sql: String = "SELECT * FROM photoentity WHERE uuid = ?"
    // The table name array tells Room which table changes should make the query run again and emit
    // a fresh value.
    return createFlow(__db, false, arrayOf("photoentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, matching the single ? in the SQL.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uuid)
        // Columns are looked up by name rather than by position, so the order in which SELECT *
        // returns them does not matter. A missing column throws instead of reading the wrong one.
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
        val _result: PhotoEntity
        // step() returns true only when a row is available. Only that first row is read, so if
        // several rows shared a uuid the others would be ignored.
        if (_stmt.step()) {
          val _tmpId: Int
          // getLong returns 64 bits, and toInt keeps the low 32, so a stored id outside the Int
          // range would come back changed.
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
          // The constructor arguments follow PhotoEntity's parameter order, which is the same as
          // the column order used by the adapters.
          _result = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
        } else {
          // Throwing here makes the non-null Flow<PhotoEntity> type hold. Callers who need to
          // handle a missing row should use getPhotoEntityByUuid, which returns null instead.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <${PhotoEntity::class.qualifiedName}>.")
        }
        // The last expression of the lambda becomes the value the flow emits.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when the mapping or error()
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup that blocks the calling thread until the query finishes. It runs read-only and
   * outside a transaction, and returns null when no row has this uuid.
   */
  public override fun getPhotoEntityByUuid(uuid: String): PhotoEntity? {
    val _sql: String = "SELECT * FROM photoentity WHERE uuid = ?"
    // The flags are read-only true and in-transaction false, so this lookup takes no write lock.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uuid)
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
        val _result: PhotoEntity?
        if (_stmt.step()) {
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
          _result = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
        } else {
          // Returns null instead of throwing, which is the only behavioural difference from
          // getPhotoByUuid's row mapping.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every stored photo, highest id first, and emits again on every change to the table.
   */
  public override fun getPhotos(): Flow<List<PhotoEntity>> {
    val _sql: String = "SELECT * FROM photoentity ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("photoentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        // An empty table yields an empty list, not null.
        val _result: MutableList<PhotoEntity> = mutableListOf()
        // Each step() moves to the next row; the loop ends when step() returns false after the
        // last row.
        while (_stmt.step()) {
          val _item: PhotoEntity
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
          _item = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          // Rows are appended in cursor order, so the list keeps the descending id order set by
          // the SQL.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only the rows whose id is 0.
   */
  public override fun getUnUploadPhotos(): Flow<List<PhotoEntity>> {
    // Every row this filter matches has id 0, so ORDER BY id does not separate them and SQLite
    // decides their relative order.
    val _sql: String = "SELECT * FROM photoentity WHERE id = 0 ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("photoentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        val _result: MutableList<PhotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhotoEntity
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
          _item = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every photo whose facilityUuid equals the argument, newest id first. An unknown uuid
   * gives an empty list rather than an error.
   */
  public override fun getPhotosByFacilityUuid(facilityUuid: String): Flow<List<PhotoEntity>> {
    // The doubled space in the SQL has no effect; SQLite ignores extra whitespace.
    val _sql: String = "SELECT * FROM photoentity WHERE facilityUuid=?  ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("photoentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, facilityUuid)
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
        val _result: MutableList<PhotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhotoEntity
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
          _item = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the photos that match all three filters at once: project, facility and checkpoint.
   */
  public override fun getPhotosByInfo(
    projectId: Int,
    facilityUuid: String,
    checkpointId: Int,
  ): Flow<List<PhotoEntity>> {
    // The placeholders are filled by position, so the bind order below must stay projectId,
    // facilityUuid, checkpointId.
    val _sql: String =
        "SELECT * FROM photoentity WHERE projectId=? AND facilityUuid=? AND checkpointId=? ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("photoentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Integers bind with bindLong and the uuid binds with bindText, matching the column types
        // the adapters store.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, projectId.toLong())
        // Moves to the second placeholder, the facilityUuid filter.
        _argIndex = 2
        _stmt.bindText(_argIndex, facilityUuid)
        // Moves to the third placeholder, the checkpointId filter.
        _argIndex = 3
        _stmt.bindLong(_argIndex, checkpointId.toLong())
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
        val _result: MutableList<PhotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhotoEntity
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
          _item = PhotoEntity(_tmpId,_tmpUuid,_tmpUriString,_tmpFilename,_tmpProjectId,_tmpSiteId,_tmpSiteUuid,_tmpFacilityId,_tmpFacilityUuid,_tmpCheckpointId,_tmpLatitude,_tmpLongitude)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one CheckpointPhotoCount per checkpoint, counting only the photos that belong to the
   * given site.
   */
  public override fun getCheckpointPhotoCountBySiteId(siteId: Int): Flow<List<CheckpointPhotoCount>>
      {
    // The site filter sits in the LEFT JOIN's ON clause rather than in a WHERE clause, so
    // checkpoints without matching photos still appear with count 0. COUNT(p.id) skips the NULLs
    // those unmatched rows produce. For example, if site 5 has two photos at checkpoint 1 and
    // checkpoint 2 has photos only from site 6, the result is (1, 2) and (2, 0). Moving the filter
    // into WHERE would drop checkpoint 2.
    val _sql: String = """
        |SELECT c.id, c.name, COUNT(p.id) AS photoCount
        |FROM CheckpointEntity c
        |LEFT JOIN PhotoEntity p ON c.id = p.checkpointId
        |AND p.siteId = ? 
        |GROUP BY c.id
        """.trimMargin()
    // Both joined tables are observed, so adding a checkpoint or changing a photo makes the counts
    // emit again.
    return createFlow(__db, false, arrayOf("CheckpointEntity","PhotoEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder is the siteId in the join condition.
        _stmt.bindLong(_argIndex, siteId.toLong())
        val _result: MutableList<CheckpointPhotoCount> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckpointPhotoCount
          val _tmpId: Int
          // Columns are read by position: 0 is c.id, 1 is c.name and 2 is photoCount. Reordering
          // the SELECT list would scramble this mapping.
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpPhotoCount: Int
          // COUNT returns a 64-bit integer, which is narrowed to Int for CheckpointPhotoCount.
          _tmpPhotoCount = _stmt.getLong(2).toInt()
          // Builds the result row from the three values, in the order the SELECT lists them.
          _item = CheckpointPhotoCount(_tmpId,_tmpName,_tmpPhotoCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same per-checkpoint count as getCheckpointPhotoCountBySiteId, but photos are matched by
   * facilityUuid instead of siteId.
   */
  public override fun getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid: String):
      Flow<List<CheckpointPhotoCount>> {
    // Keeping the facility filter in the ON clause keeps every checkpoint in the result, with 0
    // for those that have no photos in this facility.
    val _sql: String = """
        |SELECT c.id, c.name, COUNT(p.id) AS photoCount
        |FROM CheckpointEntity c
        |LEFT JOIN PhotoEntity p ON c.id = p.checkpointId
        |AND p.facilityUuid = ?
        |GROUP BY c.id
        """.trimMargin()
    // Re-emits whenever either the checkpoint table or the photo table changes.
    return createFlow(__db, false, arrayOf("CheckpointEntity","PhotoEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the facility uuid as text for the single placeholder in the join.
        _stmt.bindText(_argIndex, facilityUuid)
        val _result: MutableList<CheckpointPhotoCount> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckpointPhotoCount
          val _tmpId: Int
          // Reads by position, in the SELECT order: id, name, photoCount.
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpPhotoCount: Int
          _tmpPhotoCount = _stmt.getLong(2).toInt()
          _item = CheckpointPhotoCount(_tmpId,_tmpName,_tmpPhotoCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes inside a write transaction. Every row with the given id is removed, so deletePhoto(0)
   * clears all rows whose id is 0, and an id that matches nothing changes nothing.
   */
  public override suspend fun deletePhoto(id: Int): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM photoentity WHERE id=?"
    // use closes the statement even if binding or step throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      // A single step() executes the DELETE. It returns no rows, so its return value is ignored.
      _stmt.step()
    }
  }

  /**
   * Holds type-converter metadata that Room reads for this DAO.
   */
  public companion object {
    /**
     * Empty because every column maps directly to Int, String or Double, so no converter classes
     * are required.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
