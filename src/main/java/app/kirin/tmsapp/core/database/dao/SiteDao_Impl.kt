/*
 * Room data access for SiteEntity rows, which carry both a text uuid and a numeric id. Upserts
 * match rows by uuid, while lookups by id, the per-project list and delete work on id or
 * projectId. Flow reads re-query after any write to SiteEntity, and getSiteEntity and
 * getSiteByUuid run once, blocking the calling thread. __bindSiteEntity and
 * __entityStatementConverter_SiteEntity are shared by every write and read, so the ten-column
 * layout is defined in one place for each direction.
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
import app.kirin.tmsapp.core.database.entity.SiteEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class SiteDao_Impl(
  __db: RoomDatabase,
) : SiteDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfSiteEntity: EntityUpsertAdapter<SiteEntity>
  init {
    this.__db = __db
    // Upsert tries the INSERT and falls back to the UPDATE when the insert fails on a unique
    // constraint.
    this.__upsertAdapterOfSiteEntity = EntityUpsertAdapter<SiteEntity>(object : EntityInsertAdapter<SiteEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `SiteEntity` (`uuid`,`id`,`projectId`,`name`,`code`,`district`,`latitude`,`longitude`,`informedAt`,`finishedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SiteEntity) {
        __bindSiteEntity(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<SiteEntity>() {
      protected override fun createQuery(): String = "UPDATE `SiteEntity` SET `uuid` = ?,`id` = ?,`projectId` = ?,`name` = ?,`code` = ?,`district` = ?,`latitude` = ?,`longitude` = ?,`informedAt` = ?,`finishedAt` = ? WHERE `uuid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SiteEntity) {
        __bindSiteEntity(statement, entity)
        // Parameters 1 to 10 are the SET values from __bindSiteEntity, and 11 is uuid again for
        // the WHERE clause. An upsert with an existing uuid therefore overwrites that row's id and
        // every other column.
        statement.bindText(11, entity.uuid)
      }
    })
  }

  /**
   * Filters by projectId. A project with no sites emits an empty list, and the list is emitted
   * again after any site write.
   */
  public override fun getSites(projectId: Int): Flow<List<SiteEntity>> {
    val _sql: String = "SELECT * FROM SiteEntity WHERE projectId = ?"
    return createFlow(__db, false, arrayOf("SiteEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, projectId.toLong())
        val _result: MutableList<SiteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_SiteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up by id, not uuid, and uses only the first row step returns. No match throws
   * IllegalStateException to the collector, including when the row is deleted while the Flow is
   * being collected.
   */
  public override fun getSite(siteId: Int): Flow<SiteEntity> {
    val _sql: String = "SELECT * FROM SiteEntity WHERE id = ?"
    return createFlow(__db, false, arrayOf("SiteEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, siteId.toLong())
        if (_stmt.step()) {
          __entityStatementConverter_SiteEntity(_stmt)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.kirin.tmsapp.core.database.entity.SiteEntity>.")
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getSiteEntity(siteId: Int): SiteEntity {
    val _sql: String = "SELECT * FROM SiteEntity WHERE id = ?"
    // The flags mean read-only and no transaction. The query runs on the calling thread, which
    // waits for the result.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, siteId.toLong())
        if (_stmt.step()) {
          __entityStatementConverter_SiteEntity(_stmt)
        } else {
          // Like getSite, a missing id throws here rather than returning null.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.kirin.tmsapp.core.database.entity.SiteEntity>.")
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is upserted in one transaction.
   */
  public override suspend fun upsertSites(sites: List<SiteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSiteEntity.upsert(_connection, sites)
  }

  public override suspend fun upsertSite(site: SiteEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSiteEntity.upsert(_connection, site)
  }

  /**
   * Deletes by numeric id, so every row with that id is removed, whatever its uuid.
   */
  public override suspend fun deleteSite(siteId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM SiteEntity WHERE id = ?")
    try {
      _stmt.bindLong(1, siteId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun getSiteByUuid(uuid: String): SiteEntity? {
    val _sql: String = "SELECT * FROM SiteEntity WHERE uuid = ?"
    // The same one-shot blocking read as getSiteEntity, keyed by uuid.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, uuid)
        // Unlike getSiteEntity, no match returns null instead of throwing.
        if (_stmt.step()) __entityStatementConverter_SiteEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This binding order must match the INSERT column list and the first ten UPDATE placeholders,
   * because both adapters call it.
   */
  private fun __bindSiteEntity(statement: SQLiteStatement, entity: SiteEntity) {
    statement.bindText(1, entity.uuid)
    statement.bindLong(2, entity.id.toLong())
    statement.bindLong(3, entity.projectId.toLong())
    statement.bindText(4, entity.name)
    statement.bindText(5, entity.code)
    statement.bindText(6, entity.district)
    // Coordinates are bound as doubles. informedAt and finishedAt are bound as text exactly as
    // held in the entity.
    statement.bindDouble(7, entity.latitude)
    statement.bindDouble(8, entity.longitude)
    statement.bindText(9, entity.informedAt)
    statement.bindText(10, entity.finishedAt)
  }

  /**
   * Finds each column's index by name on every call, so the order of columns in a SELECT * result
   * does not matter. The constructor takes the values positionally, in SiteEntity's parameter
   * order.
   */
  private fun __entityStatementConverter_SiteEntity(statement: SQLiteStatement): SiteEntity {
    return SiteEntity(
      statement.getText(getColumnIndexOrThrow(statement, "uuid")),
      statement.getLong(getColumnIndexOrThrow(statement, "id")).toInt(),
      statement.getLong(getColumnIndexOrThrow(statement, "projectId")).toInt(),
      statement.getText(getColumnIndexOrThrow(statement, "name")),
      statement.getText(getColumnIndexOrThrow(statement, "code")),
      statement.getText(getColumnIndexOrThrow(statement, "district")),
      statement.getDouble(getColumnIndexOrThrow(statement, "latitude")),
      statement.getDouble(getColumnIndexOrThrow(statement, "longitude")),
      statement.getText(getColumnIndexOrThrow(statement, "informedAt")),
      statement.getText(getColumnIndexOrThrow(statement, "finishedAt")),
    )
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
