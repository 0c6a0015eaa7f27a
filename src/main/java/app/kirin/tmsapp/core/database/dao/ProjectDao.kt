/*
 * Declares Room access to ProjectEntity rows. The Flow reads emit again whenever the table
 * changes, the upserts insert new rows or update rows whose key already exists, and deleteProject
 * removes the row with the given id.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import app.kirin.tmsapp.core.database.entity.ProjectEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {

    @Query("SELECT * FROM ProjectEntity")
    fun getProjects(): Flow<List<ProjectEntity>>

    @Upsert
    suspend fun upsertProjects(projects: List<ProjectEntity>)

    @Upsert
    suspend fun upsertProject(project: ProjectEntity)

    @Query("SELECT * FROM ProjectEntity WHERE id = :projectId")
    fun getProject(projectId: Int): Flow<ProjectEntity>

    @Query("DELETE FROM ProjectEntity WHERE id = :id")
    suspend fun deleteProject(id: Int)
}
