/*
 * Declares the server-side counterpart for the same entities. Every call suspends and returns a
 * Result whose error side is DataError.Network. Nothing here is a Flow, so each call yields one
 * result rather than ongoing updates.
 */
package app.kirin.tmsapp.core.domain.tms

import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.Site

interface RemoteTmsDataSource {

    // Project
    suspend fun getProjects(): Result<List<Project>, DataError.Network>
    /**
     * It takes no argument, and success carries a Project.
     */
    suspend fun postProject() : Result<Project, DataError.Network>
    suspend fun deleteProject(id: Int) : Result<Unit, DataError.Network>

    //Site
    suspend fun getScheduledSites(): Result<List<Site>, DataError.Network>
    suspend fun getSites(projectId: Int): Result<List<Site>, DataError.Network>

    // Checkpoint
    suspend fun getCheckpoints(): Result<List<Checkpoint>, DataError.Network>

    // Facility
    suspend fun reportFacilityDoneAt(facility: Facility): Result<Facility, DataError.Network>
    /**
     * The scheduled variant takes no id, while getFacilities narrows the result to one site.
     */
    suspend fun getScheduledFacilities(): Result<List<Facility>, DataError.Network>
    suspend fun getFacilities(siteId: Int): Result<List<Facility>, DataError.Network>

    // Photo
    suspend fun postPhoto(photo: Photo, photoPicture: ByteArray): Result<Photo, DataError.Network>

}
