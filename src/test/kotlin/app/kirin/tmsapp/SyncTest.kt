/*
 * Tests SyncTmsScheduler and the WorkManager workers it enqueues, using the WorkManager test
 * driver to run enqueued work on demand. Each SyncType maps to a tag and a worker class. Fetch
 * workers fill Room, read back through TmsRepository, and photo and facility workers send to the
 * test server and clear their pending rows. The error tests check how a 401, an unreachable server
 * and a body of the wrong shape are mapped to retry, failure or a serialization error.
 */
package app.kirin.tmsapp

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler.SyncType
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.data.CreatePhotoWorker
import app.kirin.tmsapp.tms.data.FetchCheckpointsWorker
import app.kirin.tmsapp.tms.data.FetchScheduledFacilitiesWorker
import app.kirin.tmsapp.tms.data.FetchScheduledSitesWorker
import app.kirin.tmsapp.tms.data.UpdateFacilityDoneAtWorker
import app.kirin.tmsapp.tms.data.UploadPhotosWorker
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.ZonedDateTime
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SyncTest : AppTestBase() {
    /**
     * Both are getters, so each access looks the instance up again instead of capturing one when
     * the class is built.
     */
    private val workManager get() = WorkManager.getInstance(context)
    private val repository get() = koin<TmsRepository>()

    /**
     * Blocks on the suspend scheduleSync so the work is enqueued before the next line.
     */
    private fun schedule(type: SyncType) = runBlocking { koin<SyncTmsScheduler>().scheduleSync(type) }

    /**
     * single() fails on zero or several work items under a tag, so every caller also asserts there
     * is exactly one.
     */
    private fun work(tag: String): WorkInfo = workManager.getWorkInfosByTag(tag).get().single()

    /** Lets the work run now, as WorkManager would once its delay and network constraint are met. */
    private fun run(tag: String) {
        // The test driver exists only when WorkManager was initialised for tests; !! fails
        // otherwise.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val id = work(tag).id
        // Marking both constraints and initial delay as met lets periodic and delayed work run
        // now.
        driver.setAllConstraintsMet(id)
        driver.setInitialDelayMet(id)
    }

    private fun storePhoto(uuid: String?, id: Int = 0): Photo {
        // The file name comes from the id, so id 0 gives p0.jpg and id 9 gives p9.jpg, and two
        // stored photos do not overwrite each other. Each file holds 64 bytes.
        val file = File(context.filesDir, "p$id.jpg").apply { writeBytes(ByteArray(64)) }
        val photo = Photo(id = id, uuid = uuid, uriString = Uri.fromFile(file).toString(), filename = file.name, facilityUuid = "facility-101")
        // An empty byte array is passed. The upload test still expects 64 bytes on the server, so
        // the upload reads the picture from the file at uriString.
        runBlocking { repository.upsertPhoto(photo, byteArrayOf()) }
        return photo
    }

    @Test
    fun scheduleSyncEnqueuesTheWorkerOfEachType() {
        storeSession()
        val facility = Facility(id = 101, uuid = "facility-101", siteId = 11, siteUuid = "site-11", name = "Lamp Post A", doneAt = ZonedDateTime.now())
        val photo = Photo(id = 0, uuid = "photo-1", filename = "a.jpg")
        // Maps each tag to the SyncType to schedule and the worker expected to run it. WorkManager
        // adds the worker's class name to a request's tags, which is what the loop checks.
        val expected = mapOf(
            "sync_site" to (SyncType.FetchScheduledSites(30.minutes) to FetchScheduledSitesWorker::class),
            "sync_facility" to (SyncType.FetchScheduledFacilities(30.minutes) to FetchScheduledFacilitiesWorker::class),
            "sync_checkpoint" to (SyncType.FetchCheckpoints(30.minutes) to FetchCheckpointsWorker::class),
            "upload_photos" to (SyncType.UploadPhotos(10.minutes) to UploadPhotosWorker::class),
            "create_photo" to (SyncType.CreatePhoto(photo, byteArrayOf(1, 2)) to CreatePhotoWorker::class),
            "update_facility_done_at" to (SyncType.UpdateFacilityDoneAt(facility) to UpdateFacilityDoneAtWorker::class),
        )
        for ((tag, typeAndWorker) in expected) {
            schedule(typeAndWorker.first)
            assertTrue(tag, typeAndWorker.second.java.name in work(tag).tags)
        }
        // Scheduling a periodic sync again keeps the one already enqueued.
        schedule(SyncType.FetchCheckpoints(30.minutes))
        // A second periodic schedule with the same tag must not add a second item.
        assertEquals(1, workManager.getWorkInfosByTag("sync_checkpoint").get().size)
        runBlocking {
            // CreatePhoto and UpdateFacilityDoneAt also leave pending rows, keyed by the photo
            // uuid and the facility uuid.
            assertNotNull(koin<PhotoPendingSyncDao>().getPhotoPendingSyncEntity("photo-1"))
            assertNotNull(koin<FacilityPendingSyncDao>().getFacilityPendingSyncEntity("facility-101"))
        }
    }

    @Test
    fun periodicSyncIsEnqueuedAgainAfterCancellingAll() {
        storeSession()
        schedule(SyncType.FetchCheckpoints(30.minutes))
        runBlocking { koin<SyncTmsScheduler>().cancelAllSyncs() }

        schedule(SyncType.FetchCheckpoints(30.minutes))

        // The cancelled item stays listed as CANCELLED, so the check looks for any ENQUEUED item
        // rather than a single one.
        assertTrue(workManager.getWorkInfosByTag("sync_checkpoint").get().any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun pendingPhotosListByUuidDescending() {
        storeSession()
        schedule(SyncType.CreatePhoto(Photo(id = 0, uuid = "photo-a", filename = "a.jpg"), byteArrayOf(1)))
        schedule(SyncType.CreatePhoto(Photo(id = 0, uuid = "photo-b", filename = "b.jpg"), byteArrayOf(1)))

        val pending = runBlocking { koin<PhotoPendingSyncDao>().getAllPhotoPendingSyncEntities(7) }

        // Rows come back in descending uuid order: photo-b, scheduled second, is listed first.
        assertEquals(listOf("photo-b", "photo-a"), pending.map { it.photoUuid })
    }

    @Test
    fun fetchWorkersStoreTheServersScheduledDataInRoom() {
        storeSession()
        schedule(SyncType.FetchScheduledSites(30.minutes))
        schedule(SyncType.FetchScheduledFacilities(30.minutes))
        schedule(SyncType.FetchCheckpoints(30.minutes))

        // The three fetch workers run together, and the waitFor below covers all of them.
        run("sync_site"); run("sync_facility"); run("sync_checkpoint")

        // Waits until every table is filled. getSites takes a project id and getFacilities a site
        // id, and the server has 3 checkpoints.
        waitFor {
            runBlocking {
                repository.getCheckpoints().first().size == 3 && repository.getSites(2).first().isNotEmpty() &&
                    repository.getFacilities(13).first().isNotEmpty()
            }
        }
        runBlocking {
            // Sorted because the repository's order is not part of what is checked.
            assertEquals(listOf("North Pier", "Toll Plaza"), repository.getSites(1).first().map { it.name }.sorted())
            assertEquals(listOf("East Portal"), repository.getSites(2).first().map { it.name })
            assertEquals(listOf("Lamp Post A"), repository.getFacilities(11).first().map { it.name })
            assertEquals(listOf("Ticket Booth"), repository.getFacilities(13).first().map { it.name })
        }
    }

    @Test
    fun uploadPhotosWorkerSendsOnlyPhotosNotUploaded() {
        storeSession()
        // A non-zero id marks a photo as already uploaded, so only "new" is listed as not
        // uploaded.
        storePhoto(uuid = "uploaded", id = 9)
        storePhoto(uuid = "new")
        assertEquals(listOf("new"), runBlocking { repository.getUnUploadPhotos().first() }.map { it.uuid })
        schedule(SyncType.UploadPhotos(10.minutes))

        run("upload_photos")

        waitFor { runBlocking { repository.getUnUploadPhotos().first().isEmpty() } }
        // Only the not-uploaded photo is sent, with the 64 bytes of its file.
        assertEquals(listOf("new"), server.photos.map { it.uuid })
        assertEquals(64, server.pictureSizes.single())
    }

    @Test
    fun uploadRefusedByServerIsRetried() {
        storePhoto(uuid = "new")
        schedule(SyncType.UploadPhotos(10.minutes))

        run("upload_photos") // no session: the server refuses with 401

        // One attempt made and the work back in ENQUEUED means the worker asked for a retry after
        // the 401.
        waitFor { work("upload_photos").let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(server.photos.isEmpty())
    }

    @Test
    fun createPhotoWorkerPostsPendingPhotoAndDeletesItsRow() {
        storeSession()
        // The 42 bytes given with the type are what gets posted. The checks below see them on the
        // server and then see the pending row gone.
        schedule(SyncType.CreatePhoto(Photo(id = 0, uuid = "photo-7", filename = "c.jpg", checkpointId = 3), ByteArray(42)))

        run("create_photo")

        waitFor { work("create_photo").state == WorkInfo.State.SUCCEEDED }
        assertEquals(listOf("photo-7" to 3), server.photos.map { it.uuid to it.checkpointId })
        assertEquals(42, server.pictureSizes.single())
        assertNull(runBlocking { koin<PhotoPendingSyncDao>().getPhotoPendingSyncEntity("photo-7") })
    }

    @Test
    fun updateFacilityDoneAtWorkerReportsPendingFacilityAndDeletesItsRow() {
        storeSession()
        val doneAt = ZonedDateTime.parse("2026-12-16T10:15:30Z")
        schedule(SyncType.UpdateFacilityDoneAt(Facility(id = 131, uuid = "facility-131", siteId = 13, siteUuid = "site-13", name = "Ticket Booth", doneAt = doneAt)))

        run("update_facility_done_at")

        waitFor { work("update_facility_done_at").state == WorkInfo.State.SUCCEEDED }
        // The zoned done time reaches the server as date and time separated by a space, without
        // the zone or the T.
        assertEquals("2026-12-16 10:15:30", server.facilities.first { it.id == 131 }.doneAt)
        assertNull(runBlocking { koin<FacilityPendingSyncDao>().getFacilityPendingSyncEntity("facility-131") })
    }

    @Test
    fun newFacilityWhoseReportFailsIsPendingUnderItsLocalUuid() {
        storeSession()
        // The server is down before the facility is saved, so its report cannot succeed.
        server.stop()

        // The facility has no id or uuid. The repository is expected to give it a local uuid.
        runBlocking { repository.upsertFacility(Facility(siteId = 11, siteUuid = "site-11", name = "Fence C", doneAt = ZonedDateTime.now())) }

        // The !! fails the test if the saved facility was given no uuid.
        val uuid = runBlocking { repository.getFacilities(11).first() }.single { it.name == "Fence C" }.uuid!!
        assertNotNull(runBlocking { koin<FacilityPendingSyncDao>().getFacilityPendingSyncEntity(uuid) })
    }

    @Test
    fun aSuccessBodyOfAnotherShapeIsASerializationError() {
        storeSession()
        // Port 0 picks a free port. Every path answers 200 with a JSON body whose data is not the
        // expected shape.
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.use { it.write("""{"data":"none"}""".toByteArray()) }
            }
            start()
        }
        // Points the app's base URL property at this server instead of the test server.
        System.setProperty("tms.baseUrl", "http://127.0.0.1:${other.address.port}/api/v1")

        try {
            // A 200 status with an unparsable body maps to SERIALIZATION, not to a general network
            // error.
            assertEquals(Result.Error(DataError.Network.SERIALIZATION), runBlocking { repository.fetchCheckpoints() })
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            other.stop(0)
        }
    }

    @Test
    fun serverErrorsGiveRetryOrFailureAsMapped() {
        // No session: the server refuses with 401, which is retried.
        val unauthorized = OneTimeWorkRequestBuilder<FetchCheckpointsWorker>().addTag("unauthorized").build()
        workManager.enqueue(unauthorized).result.get()
        // One attempt and back to ENQUEUED is the retry outcome for a 401.
        waitFor { work("unauthorized").runAttemptCount == 1 && work("unauthorized").state == WorkInfo.State.ENQUEUED }

        // The server is gone: an unknown error, which fails for good.
        server.stop()
        val unreachable = OneTimeWorkRequestBuilder<FetchCheckpointsWorker>().addTag("unreachable").build()
        workManager.enqueue(unreachable).result.get()
        // FAILED is final; the work is not retried.
        waitFor { work("unreachable").state == WorkInfo.State.FAILED }
    }
}
