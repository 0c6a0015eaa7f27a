/*
 * Room data access for facility records waiting to be synced, backed by the shared `__db` passed
 * in at construction. It supports saving one record (insert, or update when the key already
 * exists), looking one up by facilityUuid, and deleting one by facilityUuid. A
 * FacilityPendingSyncEntity holds a nested FacilityEntity whose fields are stored flat in the same
 * table row. So writes unpack those fields into columns, and reads rebuild the nested object
 * before wrapping it. Every call runs through performSuspending, and each prepared statement is
 * closed in a finally block.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.kirin.tmsapp.core.database.entity.FacilityEntity
import app.kirin.tmsapp.core.database.entity.FacilityPendingSyncEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class FacilityPendingSyncDao_Impl(
  __db: RoomDatabase,
) : FacilityPendingSyncDao {
  private val __db: RoomDatabase

  /**
   * Pairs an INSERT with an UPDATE. When the insert hits a unique-key conflict, the upsert runs
   * the update for the same entity instead.
   */
  private val __upsertAdapterOfFacilityPendingSyncEntity: EntityUpsertAdapter<FacilityPendingSyncEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfFacilityPendingSyncEntity = EntityUpsertAdapter<FacilityPendingSyncEntity>(object : EntityInsertAdapter<FacilityPendingSyncEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FacilityPendingSyncEntity` (`facilityUuid`,`userId`,`uuid`,`id`,`siteId`,`siteUuid`,`name`,`scheduledAt`,`doneAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholder indices must follow the column order in createQuery. Indices 1–2 take the
      // wrapper's own fields, and 3–9 take the nested facility's fields. Int values are widened to
      // Long for bindLong.
      protected override fun bind(statement: SQLiteStatement, entity: FacilityPendingSyncEntity) {
        statement.bindText(1, entity.facilityUuid)
        statement.bindLong(2, entity.userId.toLong())
        val _tmpfacility: FacilityEntity = entity.facility
        statement.bindText(3, _tmpfacility.uuid)
        statement.bindLong(4, _tmpfacility.id.toLong())
        statement.bindLong(5, _tmpfacility.siteId.toLong())
        statement.bindText(6, _tmpfacility.siteUuid)
        statement.bindText(7, _tmpfacility.name)
        statement.bindText(8, _tmpfacility.scheduledAt)
        statement.bindText(9, _tmpfacility.doneAt)
      }
    }
    , object : EntityDeleteOrUpdateAdapter<FacilityPendingSyncEntity>() {
      // Rewrites every column, facilityUuid included, and matches the row through the tenth
      // placeholder.
      protected override fun createQuery(): String = "UPDATE `FacilityPendingSyncEntity` SET `facilityUuid` = ?,`userId` = ?,`uuid` = ?,`id` = ?,`siteId` = ?,`siteUuid` = ?,`name` = ?,`scheduledAt` = ?,`doneAt` = ? WHERE `facilityUuid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FacilityPendingSyncEntity) {
        statement.bindText(1, entity.facilityUuid)
        statement.bindLong(2, entity.userId.toLong())
        val _tmpfacility: FacilityEntity = entity.facility
        statement.bindText(3, _tmpfacility.uuid)
        statement.bindLong(4, _tmpfacility.id.toLong())
        statement.bindLong(5, _tmpfacility.siteId.toLong())
        statement.bindText(6, _tmpfacility.siteUuid)
        statement.bindText(7, _tmpfacility.name)
        statement.bindText(8, _tmpfacility.scheduledAt)
        statement.bindText(9, _tmpfacility.doneAt)
        // The key is bound both as the new value (index 1) and as the WHERE match (index 10).
        // Because both come from the same entity, the key never changes on update.
        statement.bindText(10, entity.facilityUuid)
      }
    }
)
  }

  /**
   * Passes read-only false and in-transaction true, so the insert-then-update pair runs as one
   * write transaction.
   */
  public override suspend fun upsertFacilityPendingSyncEntity(entity: FacilityPendingSyncEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFacilityPendingSyncEntity.upsert(_connection, entity)
  }

  public override suspend fun getFacilityPendingSyncEntity(facilityUuid: String): FacilityPendingSyncEntity? {
    // The lowercase table name still matches, because SQLite table names are case-insensitive.
    val _sql: String = "SELECT * FROM facilitypendingsyncentity WHERE facilityUuid=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, facilityUuid)
        // Columns are looked up by name, so the SELECT * column order does not matter. A missing
        // column throws before any row is read.
        val _columnIndexOfFacilityUuid: Int = getColumnIndexOrThrow(_stmt, "facilityUuid")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _result: FacilityPendingSyncEntity?
        if (_stmt.step()) {
          val _tmpfacilityUuid: String
          _tmpfacilityUuid = _stmt.getText(_columnIndexOfFacilityUuid)
          val _tmpUserId: Int
          // Stored integers come back as Long and are narrowed to Int, matching how they were
          // widened on write.
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpfacility: FacilityEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSiteId: Int
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId).toInt()
          val _tmpSiteUuid: String
          _tmpSiteUuid = _stmt.getText(_columnIndexOfSiteUuid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpScheduledAt: String
          _tmpScheduledAt = _stmt.getText(_columnIndexOfScheduledAt)
          val _tmpDoneAt: String
          _tmpDoneAt = _stmt.getText(_columnIndexOfDoneAt)
          // Rebuilds the nested facility from columns 3–9 first. It is then passed as the first
          // constructor argument, ahead of facilityUuid and userId.
          _tmpfacility = FacilityEntity(_tmpUuid,_tmpId,_tmpSiteId,_tmpSiteUuid,_tmpName,_tmpScheduledAt,_tmpDoneAt)
          _result = FacilityPendingSyncEntity(_tmpfacility,_tmpfacilityUuid,_tmpUserId)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closes the statement even if binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFacilityPendingSyncEntity(facilityUuid: String): Unit {
    val _sql: String = "DELETE FROM facilitypendingsyncentity WHERE facilityUuid=?"
    // Runs as a write transaction. If no row has the given facilityUuid, step() changes nothing
    // and no error is raised.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, facilityUuid)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to text or integer, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
