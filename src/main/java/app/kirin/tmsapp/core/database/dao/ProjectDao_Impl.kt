/*
 * Room data access for ProjectEntity rows with an id and a name. Upserts try an INSERT first and
 * fall back to an UPDATE matched by id on a unique-constraint failure. Reads are Flows that
 * re-query the ProjectEntity table after each write to it. Unlike the checkpoint lookup, fetching
 * one project by id requires the row to exist.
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
import app.kirin.tmsapp.core.database.entity.ProjectEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ProjectDao_Impl(
  __db: RoomDatabase,
) : ProjectDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfProjectEntity: EntityUpsertAdapter<ProjectEntity>
  init {
    this.__db = __db
    // Both statements bind id at parameter 1 and name at parameter 2. Only the UPDATE adds id
    // again at parameter 3 for the WHERE clause.
    this.__upsertAdapterOfProjectEntity = EntityUpsertAdapter<ProjectEntity>(object : EntityInsertAdapter<ProjectEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `ProjectEntity` (`id`,`name`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProjectEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
      }
    }, object : EntityDeleteOrUpdateAdapter<ProjectEntity>() {
      protected override fun createQuery(): String = "UPDATE `ProjectEntity` SET `id` = ?,`name` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProjectEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.id.toLong())
      }
    })
  }

  /**
   * Runs as a write inside a transaction: not read-only, transactional.
   */
  public override suspend fun upsertProject(project: ProjectEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfProjectEntity.upsert(_connection, project)
  }

  /**
   * All projects in the list are upserted in one transaction, so a mid-list failure keeps none of
   * them.
   */
  public override suspend fun upsertProjects(projects: List<ProjectEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfProjectEntity.upsert(_connection, projects)
  }

  /**
   * No rows yields an empty list.
   */
  public override fun getProjects(): Flow<List<ProjectEntity>> {
    val _sql: String = "SELECT * FROM ProjectEntity"
    // Watching ProjectEntity means that any upsert or delete below makes this Flow emit a fresh
    // list.
    return createFlow(__db, false, arrayOf("ProjectEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<ProjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProjectEntity
          val _tmpId: Int
          // toInt keeps only the low 32 bits of the stored long, so ids must fit in an Int to
          // round-trip.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = ProjectEntity(_tmpId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a non-null ProjectEntity, so there is no null to signal a missing row.
   */
  public override fun getProject(projectId: Int): Flow<ProjectEntity> {
    val _sql: String = "SELECT * FROM ProjectEntity WHERE id = ?"
    return createFlow(__db, false, arrayOf("ProjectEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, projectId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: ProjectEntity
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _result = ProjectEntity(_tmpId,_tmpName)
        } else {
          // error throws IllegalStateException inside the Flow, and the collector receives it.
          // That also happens later if the project is deleted while the Flow is still being
          // collected.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.kirin.tmsapp.core.database.entity.ProjectEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A missing id deletes nothing and does not throw.
   */
  public override suspend fun deleteProject(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ProjectEntity WHERE id = ?"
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
     * The list is empty: id and name need no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
