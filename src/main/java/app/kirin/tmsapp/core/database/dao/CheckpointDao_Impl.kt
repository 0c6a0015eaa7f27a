/*
 * Room data access for CheckpointEntity rows with an id and a name. Writes go through an upsert
 * adapter that tries the INSERT and, when it fails on a unique constraint, runs the UPDATE matched
 * by id. Reads are Flows that re-run their query and emit again after any write to the
 * checkpointentity table, including the upserts and delete here. Every id is bound as a long at
 * parameter 1.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class CheckpointDao_Impl(
  __db: RoomDatabase,
) : CheckpointDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfCheckpointEntity: EntityUpsertAdapter<CheckpointEntity>
  init {
    this.__db = __db
    // The insert binds id and name as parameters 1 and 2. The update binds the same two values and
    // then id again as parameter 3 for its WHERE clause.
    this.__upsertAdapterOfCheckpointEntity = EntityUpsertAdapter<CheckpointEntity>(object : EntityInsertAdapter<CheckpointEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `CheckpointEntity` (`id`,`name`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CheckpointEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
      }
    }, object : EntityDeleteOrUpdateAdapter<CheckpointEntity>() {
      protected override fun createQuery(): String = "UPDATE `CheckpointEntity` SET `id` = ?,`name` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CheckpointEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.id.toLong())
      }
    })
  }

  /**
   * The two flags mean not read-only and run in a transaction.
   */
  public override suspend fun upsertCheckpoint(checkpoint: CheckpointEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCheckpointEntity.upsert(_connection, checkpoint)
  }

  /**
   * The whole list is upserted in one transaction, so a failure partway rolls back every entity in
   * it.
   */
  public override suspend fun upsertCheckpoints(checkpoints: List<CheckpointEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCheckpointEntity.upsert(_connection, checkpoints)
  }

  /**
   * An empty table emits an empty list, not null.
   */
  public override fun getCheckpoints(): Flow<List<CheckpointEntity>> {
    val _sql: String = "SELECT * FROM checkpointentity"
    // The table names listed here are what the Flow watches for changes before re-querying.
    return createFlow(__db, false, arrayOf("checkpointentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<CheckpointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CheckpointEntity
          val _tmpId: Int
          // id is stored as a 64-bit integer and narrowed with toInt, so a value outside the Int
          // range would not come back unchanged.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = CheckpointEntity(_tmpId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null rather than failing when no row has this id, and emits again whenever the table
   * changes.
   */
  public override fun getCheckpoint(checkpointId: Int): Flow<CheckpointEntity?> {
    val _sql: String = "SELECT * FROM checkpointentity where id = ?"
    return createFlow(__db, false, arrayOf("checkpointentity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, checkpointId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: CheckpointEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _result = CheckpointEntity(_tmpId,_tmpName)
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
   * Deleting an id that has no row changes nothing and does not throw.
   */
  public override suspend fun deleteCheckpoint(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM checkpointentity WHERE id=?"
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
     * The list is empty because every column maps straight to an SQLite type.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
