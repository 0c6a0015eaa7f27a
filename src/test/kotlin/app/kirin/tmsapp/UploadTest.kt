/*
 * Tests photo uploads from the UI against the test server. One test uses the upload page of the
 * current facility, and the other uses batch upload from the project list. Photos for two
 * facilities are stored first with id 0. The tests check which pictures reach the server, their
 * byte counts, and that the server's id is written back to the local row.
 */
package app.kirin.tmsapp

import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.Photo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UploadTest : AppTestBase() {

    /** Stores a photo taken on site: a picture file and its row, not uploaded yet (id 0). */
    private fun storePhoto(name: String, facilityUuid: String, size: Int) = runBlocking {
        // The file holds bytes 0, 1, 2 and so on up to size − 1. Its length is what the server's
        // pictureSizes must show.
        val file = File(context.filesDir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }
        koin<TmsRepository>().upsertPhoto(
            Photo(id = 0, uuid = null, uriString = Uri.fromFile(file).toString(), filename = name,
                projectId = 1, siteId = 11, siteUuid = "site-11", facilityId = 101, facilityUuid = facilityUuid, checkpointId = 1),
            byteArrayOf()
        )
    }

    @Test
    fun facilityPhotoUploadSendsThisFacilitysPhotosAndWritesServerCopyBack() {
        storePhoto("lamp.jpg", "facility-101", 300)
        // A photo of another facility, to show that the per-facility upload leaves it alone.
        storePhoto("booth.jpg", "facility-131", 200)
        walkToCheckpoints()
        composeRule.onNode(hasContentDescription("Open menu")).performClick()
        click("Upload")
        waitForText("lamp.jpg")

        click("Upload photo")

        waitForText("Operation overview", substring = true)
        // Waits both for the server to receive the picture and for the local row's id to change
        // from 0 to the server's id.
        waitFor { server.photos.size == 1 && photos().first { it.filename == "lamp.jpg" }.id != 0 }
        assertEquals("lamp.jpg", server.photos.single().filename)
        // The 300 bytes of lamp.jpg arrive in full.
        assertEquals(300, server.pictureSizes.single())
        val stored = photos().first { it.filename == "lamp.jpg" }
        assertEquals(server.photos.single().id, stored.id)
        assertEquals("facility-101", stored.facilityUuid)
        // The other facility's photo stays not uploaded.
        assertEquals(0, photos().first { it.filename == "booth.jpg" }.id)
    }

    @Test
    fun batchUploadShowsCountsAndUploadsAllPhotos() {
        storePhoto("one.jpg", "facility-101", 10)
        storePhoto("two.jpg", "facility-131", 20)
        storeSession()
        launchMain()
        click("Harbor Bridge")
        waitForText("North Pier")
        // Going back from the site list reaches the project list, whose menu offers Batch upload.
        composeRule.onNode(hasContentDescription("Go back")).performClick()
        composeRule.onNode(hasContentDescription("Open menu")).performClick()
        click("Batch upload")
        // Both photos count, whatever facility they belong to: 2 in total and 2 not uploaded.
        waitForText("Total photos: 2")
        waitForText("Not uploaded photos: 2")

        click("Batch upload")

        // After the upload no photo is left not uploaded, while the total stays 2.
        waitForText("Not uploaded photos: 0")
        assertEquals(setOf("one.jpg", "two.jpg"), server.photos.map { it.filename }.toSet())
        waitForText("Total photos: 2")
    }
}
