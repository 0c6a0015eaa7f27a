/*
 * Implements FacilityDao over a RoomDatabase by working with SQLite statements directly. Each
 * method gets a connection from performSuspending, performBlocking or createFlow, binds its
 * arguments, reads rows column by column into FacilityEntity, and closes the statement in a
 * finally block. Both upsert methods go through one adapter built in init, which tries an INSERT
 * and falls back to an UPDATE keyed on uuid. The two Flow queries watch the facilityentity table,
 * so any write through this class, deletes included, makes them run again and emit.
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
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.kirin.tmsapp.core.database.entity.FacilityEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class FacilityDao_Impl(
  __db: RoomDatabase,
) : FacilityDao {
  /**
   * Supplies connections and transactions to every method, and its invalidation tracker drives the
   * Flow queries.
   */
  private val __db: RoomDatabase

  /**
   * Shared by both upsert methods; holds the insert statement and the update used on conflict.
   */
  private val __upsertAdapterOfFacilityEntity: EntityUpsertAdapter<FacilityEntity>
  init {
    this.__db = __db
    // The insert is tried first, and only a unique-constraint conflict makes the adapter run the
    // update below for the same entity, so existing rows are modified in place rather than deleted
    // and reinserted.
    this.__upsertAdapterOfFacilityEntity = EntityUpsertAdapter<FacilityEntity>(object : EntityInsertAdapter<FacilityEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FacilityEntity` (`uuid`,`id`,`siteId`,`siteUuid`,`name`,`scheduledAt`,`doneAt`) VALUES (?,?,?,?,?,?,?)"

      // Positions are 1-based and follow the column order in the INSERT, so adding a column means
      // changing the query text and these positions together.
      protected override fun bind(statement: SQLiteStatement, entity: FacilityEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindLong(2, entity.id.toLong())
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteUuid)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.scheduledAt)
        statement.bindText(7, entity.doneAt)
      }
    }, object : EntityDeleteOrUpdateAdapter<FacilityEntity>() {
      // Rewrites every column, id included, of the row whose uuid matches, so a changed id on the
      // same uuid overwrites the stored id.
      protected override fun createQuery(): String = "UPDATE `FacilityEntity` SET `uuid` = ?,`id` = ?,`siteId` = ?,`siteUuid` = ?,`name` = ?,`scheduledAt` = ?,`doneAt` = ? WHERE `uuid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FacilityEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindLong(2, entity.id.toLong())
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteUuid)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.scheduledAt)
        statement.bindText(7, entity.doneAt)
        // The eighth parameter fills the WHERE clause, reusing the entity's own uuid as the match
        // key.
        statement.bindText(8, entity.uuid)
      }
    })
  }

  /**
   * Runs writable and inside a transaction, so the upsert has committed before the call resumes.
   */
  public override suspend fun upsertFacility(facility: FacilityEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFacilityEntity.upsert(_connection, facility)
  }

  /**
   * The whole list shares one transaction, so a failing element rolls back the ones before it; an
   * empty list writes nothing.
   */
  public override suspend fun upsertFacilities(facilities: List<FacilityEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFacilityEntity.upsert(_connection, facilities)
  }

  /**
   * Re-runs the query each time the facilityentity table changes. If no row has this id, for
   * example after deleteFacility, the block raises IllegalStateException and the flow fails
   * instead of emitting null.
   */
  public override fun getFacility(id: Int): Flow<FacilityEntity> {
    val _sql: String = "SELECT * FROM facilityentity WHERE id = ?"
    return createFlow(__db, false, arrayOf("facilityentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter positions start at 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Columns are looked up by name, so their order in the table does not matter; a missing
        // column throws.
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _result: FacilityEntity
        // Only the first matching row is read; any further rows are ignored.
        if (_stmt.step()) {
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpId: Int
          // Read as a 64-bit integer and narrowed with toInt, which keeps only the low 32 bits:
          // 4294967297 reads back as 1.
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
          _result = FacilityEntity(_tmpUuid,_tmpId,_tmpSiteId,_tmpSiteUuid,_tmpName,_tmpScheduledAt,_tmpDoneAt)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.kirin.tmsapp.core.database.entity.FacilityEntity>.")
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, reading or the empty-result
        // error throws.
        _stmt.close()
      }
    }
  }

  /**
   * Blocks the calling thread and runs read-only without a transaction; unlike getFacility, a
   * missing row yields null.
   */
  public override fun getFacilityEntity(id: Int): FacilityEntity? {
    val _sql: String = "SELECT * FROM facilityentity WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _result: FacilityEntity?
        if (_stmt.step()) {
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
          _result = FacilityEntity(_tmpUuid,_tmpId,_tmpSiteId,_tmpSiteUuid,_tmpName,_tmpScheduledAt,_tmpDoneAt)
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
   * Same row mapping as getFacilityEntity but matched on uuid, the same key the upsert's update
   * uses.
   */
  public override fun getFacilityByUuid(uuid: String): FacilityEntity? {
    val _sql: String = "SELECT * FROM facilityentity WHERE uuid = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uuid)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _result: FacilityEntity?
        if (_stmt.step()) {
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
          _result = FacilityEntity(_tmpUuid,_tmpId,_tmpSiteId,_tmpSiteUuid,_tmpName,_tmpScheduledAt,_tmpDoneAt)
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
   * Emits a fresh list whenever facilityentity changes, including changes to other sites' rows,
   * because invalidation is per table. scheduledAt is bound and read as text, so rows are ordered
   * by text comparison: with DESC, "9" comes before "10".
   */
  public override fun getFacilities(siteId: Int): Flow<List<FacilityEntity>> {
    val _sql: String = "SELECT * FROM facilityentity WHERE siteId = ?  ORDER BY scheduledAt DESC"
    return createFlow(__db, false, arrayOf("facilityentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, siteId.toLong())
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfSiteUuid: Int = getColumnIndexOrThrow(_stmt, "siteUuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        // Stays empty when the site has no facilities, so collectors get an empty list rather than
        // an error.
        val _result: MutableList<FacilityEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FacilityEntity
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
          _item = FacilityEntity(_tmpUuid,_tmpId,_tmpSiteId,_tmpSiteUuid,_tmpName,_tmpScheduledAt,_tmpDoneAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writable and transactional; one step runs the delete. An id with no row deletes nothing and
   * does not throw. The change wakes open flows, and a getFacility flow for this id then fails.
   */
  public override suspend fun deleteFacility(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM facilityentity WHERE id=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every field maps straight to a text or integer column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
