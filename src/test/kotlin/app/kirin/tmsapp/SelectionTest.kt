/*
 * Tests the selection flow from project to site to facility to checkpoint to the operation
 * overview against the test server. At each step it checks what OperationStorage holds, through
 * operationInfo(). It also covers the periodic syncs scheduled on project choice, site search, and
 * the location permission rationale. It further covers the site attachment link, per-checkpoint
 * photo counts, and reporting a facility finished both with the server up and with it down.
 */
package app.kirin.tmsapp

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.kirin.tmsapp.app.CameraActivity
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SelectionTest : AppTestBase() {

    /**
     * Takes the next intent Robolectric recorded as started, removing it from the queue.
     */
    private fun nextStartedActivity(): Intent = shadowOf(context as Application).nextStartedActivity

    @Test
    fun projectSelectStoresProjectOpensSitesAndSchedulesSyncs() {
        storeSession()
        launchMain()
        click("Harbor Bridge")

        waitForText("North Pier")
        // Choosing Harbor Bridge stores its project id, 1.
        assertEquals(1, operationInfo()?.projectId)
        val workManager = WorkManager.getInstance(context)
        // Each of the four tags must hold exactly one work item; a size of 2 would mean a
        // duplicate schedule.
        waitFor {
            listOf("sync_site", "sync_facility", "sync_checkpoint", "upload_photos")
                .all { workManager.getWorkInfosByTag(it).get().size == 1 }
        }
    }

    @Test
    fun permissionRationaleDialogAsksAgainOnOkay() {
        // Set before launch so the app shows its own rationale dialog at start instead of
        // requesting directly.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        storeSession()
        val scenario = launchMain()
        waitForText("Permission required")
        composeRule.onNode(hasText("This app needs the location permission", substring = true)).assertExists()

        click("Okay")

        waitUntilGone("Permission required")
        scenario.onActivity { activity ->
            val requested = shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
            // Okay must request the camera permission as well as fine location.
            assertTrue(requested.containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)))
        }
    }

    @Test
    fun siteSearchNarrowsByNameIgnoringCaseAndOpensFacilities() {
        storeSession()
        launchMain()
        click("Harbor Bridge")
        waitForText("Toll Plaza")
        // East Portal belongs to another project (project 2 in the fetch test), so it is never in
        // this list.
        assertFalse(hasNodeWithText("East Portal"))

        // The search field is the only text field on screen. Upper-case "PIER" checks that
        // matching ignores case.
        composeRule.onNode(hasSetTextAction()).performTextInput("PIER")

        // Toll Plaza does not contain "pier", so it disappears while North Pier and South Pier
        // stay.
        waitUntilGone("Toll Plaza")
        assertTrue(hasNodeWithText("North Pier") && hasNodeWithText("South Pier"))
        click("North Pier")
        waitForText("Lamp Post A")
        assertEquals("site-11", operationInfo()?.siteUuid)
    }

    @Test
    fun siteWithoutCoordinatesIsListed() {
        // Blank coordinates must not drop the site from the list.
        server.sites[0] = server.sites[0].copy(latitude = "", longitude = "")
        storeSession()
        launchMain()
        click("Harbor Bridge")

        waitForText("North Pier")
    }

    @Test
    fun facilityChosenWithNoStoredOperationIsStored() {
        storeSession()
        launchMain()
        click("Harbor Bridge")
        click("North Pier")
        waitForText("Lamp Post A")
        // Operation info is cleared after the facility list appears. Choosing a facility must
        // still store it, starting from no stored operation.
        runBlocking { koin<OperationStorage>().set(null) }

        click("Lamp Post A")

        waitForText("Before work")
        assertEquals("facility-101", operationInfo()?.facilityUuid)
    }

    @Test
    fun facilitySelectShowsSiteStoresFacilityAndOpensAttachmentPage() {
        storeSession()
        launchMain()
        click("Harbor Bridge")
        click("North Pier")
        waitForText("Guard Rail B")
        // The facility screen shows its site's name too.
        waitForText("North Pier")

        // The attachment button is found by having a click action but neither text nor content
        // description. Another such button on this screen would make onNode ambiguous.
        val attachmentButton = SemanticsMatcher("button without text") {
            it.config.getOrNull(SemanticsProperties.Text) == null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }
        composeRule.onNode(hasClickAction() and attachmentButton).performClick()
        val intent = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The view intent's URL is built from the site id 11.
        assertEquals("https://tms.example/sites/11/attachment", intent.dataString)

        click("Lamp Post A")
        waitForText("Before work")
        assertEquals(101, operationInfo()?.facilityId)
        assertEquals("facility-101", operationInfo()?.facilityUuid)
    }

    @Test
    fun checkpointSelectCountsThisFacilitysPhotosAndStoresCheckpoint() {
        runBlocking {
            val repository = koin<TmsRepository>()
            // One photo is for facility-101 at checkpoint 2, the other for facility-102 at
            // checkpoint 1. For facility 101 this gives During work (checkpoint 2) a count of 1
            // and Before work 0.
            repository.upsertPhoto(Photo(id = 0, uuid = null, facilityUuid = "facility-101", checkpointId = 2), byteArrayOf(1))
            repository.upsertPhoto(Photo(id = 0, uuid = null, facilityUuid = "facility-102", checkpointId = 1), byteArrayOf(1))
        }
        walkToCheckpoints()

        // hasText matches the merged text of a row, so label and count must sit in the same node.
        composeRule.onNode(hasText("During work") and hasText("1")).assertExists()
        composeRule.onNode(hasText("Before work") and hasText("0")).assertExists()

        click("During work")
        waitForText("Operation overview", substring = true)
        assertEquals(2, operationInfo()?.checkpointId)
    }

    @Test
    fun reportFinishedSendsDoneTimeAndShowsIt() {
        walkToCheckpoints()

        click("Report finished")

        waitForText("Done at", substring = true)
        // The screen shows the done time, and the server's facility 101 must have a non-blank
        // doneAt from the report-done request.
        waitFor { server.facilities.first { it.id == 101 }.doneAt.isNotBlank() }
        assertTrue(server.requests.contains("POST /facilities/101/report-done"))
    }

    @Test
    fun reportFinishedKeepsFacilityForWorkerWhenServerFails() {
        walkToCheckpoints()
        // With the server stopped, the report fails. The UI still shows the done time, and the
        // facility is kept for the worker.
        server.stop()

        click("Report finished")

        waitForText("Done at", substring = true)
        val pending = runBlocking { koin<FacilityPendingSyncDao>().getFacilityPendingSyncEntity("facility-101") }
        assertNotNull(pending)
        // The pending row carries the facility with its done time set, and exactly one
        // update_facility_done_at work is enqueued to resend it.
        assertTrue(pending!!.facility.doneAt.isNotBlank())
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag("update_facility_done_at").get().size)
    }

    @Test
    fun overviewShowsChoicesLeadsBackAndOpensCamera() {
        walkToOverview()
        // The overview shows every choice made on the way.
        for (name in listOf("Harbor Bridge", "North Pier", "Lamp Post A", "Before work")) waitForText(name)

        composeRule.onNode(hasContentDescription("Camera")).performClick()
        assertEquals(CameraActivity::class.java.name, nextStartedActivity().component?.className)

        // Tapping the project name leads back to the project list, where the other project River
        // Tunnel is listed.
        click("Harbor Bridge")
        waitForText("River Tunnel")
    }
}
