/*
 * Tests the camera screen end to end under Robolectric. Each test walks to the operation overview,
 * launches CameraActivity from the intent the overview's camera button starts, and presses the
 * activity's view buttons. Before each test a back camera is registered, and after each test the
 * CameraX provider is shut down. The tests check the photo row a capture stores, the fallbacks
 * when there is no location or no stored operation, and that the chosen flash mode survives
 * reopening the camera.
 */
package app.kirin.tmsapp

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.widget.ImageButton
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.kirin.tmsapp.app.CameraActivity
import app.kirin.tmsapp.stubs.camera.addBackCamera
import app.kirin.tmsapp.tms.domain.OperationStorage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * composeRule, context, server and the wait, photos and operationInfo helpers used below come from
 * AppTestBase.
 */
@RunWith(AndroidJUnit4::class)
class CameraTest : AppTestBase() {

    /**
     * Registers a back camera with the Robolectric environment before every test, so the camera
     * screen has a camera to bind to.
     */
    @Before
    fun addCamera() = addBackCamera(context)

    /** ProcessCameraProvider is process-wide and outlives Robolectric's reset between tests. */
    @After
    fun shutDownCameraX() {
        // Both the provider lookup and its shutdown return futures. Each get waits up to 5 seconds
        // and throws on timeout, which fails the teardown instead of leaving the provider running.
        ProcessCameraProvider.getInstance(context).get(5, TimeUnit.SECONDS).shutdownAsync().get(5, TimeUnit.SECONDS)
    }

    /** Opens the camera from the operation overview's camera button, as the user does. */
    private fun openCamera(): ActivityScenario<CameraActivity> {
        composeRule.onNode(hasContentDescription("Camera")).performClick()
        // Robolectric only records the activity the click starts. The recorded intent is taken and
        // launched by hand, so the activity gets the extras the overview put in it.
        val intent = shadowOf(context as Application).nextStartedActivity
        val scenario = ActivityScenario.launch<CameraActivity>(intent)
        // imageCapture is set only once CameraX has bound, which happens asynchronously. The flag
        // is read on the main thread through onActivity and polled until it becomes true.
        waitFor { var bound = false; scenario.onActivity { bound = it.imageCapture != null }; bound }
        return scenario
    }

    /**
     * The camera controls are plain ImageButtons, not compose nodes, so they are clicked on the
     * activity's thread. The !! fails the test at once if the id is missing from the layout.
     */
    private fun ActivityScenario<CameraActivity>.clickButton(id: Int) = onActivity { it.findViewById<ImageButton>(id)!!.performClick() }

    @Test
    fun captureStoresPhotoWithOperationInfoAndLocationAndOverviewListsIt() {
        // This is the only test that grants location and simulates a fix.
        // withoutKnownLocationPhotoKeepsZeroCoordinates relies on the missing fix to get 0.0.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The fix is given the current time so it is a fresh last known location on the GPS
        // provider.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.0331; longitude = 121.5655; time = System.currentTimeMillis() }
        )
        walkToOverview()
        val camera = openCamera()

        camera.clickButton(R.id.btn_camera_capture)

        // The capture is saved asynchronously, so the row is awaited before single() checks that
        // exactly one photo was stored.
        waitFor { photos().isNotEmpty() }
        val photo = photos().single()
        // These are the choices walkToOverview makes: project 1, site 11, facility 101, checkpoint
        // 1. Comparing them as one list shows every differing field in a single failure.
        assertEquals(listOf(1, 11, "site-11", 101, "facility-101", 1), listOf(photo.projectId, photo.siteId, photo.siteUuid, photo.facilityId, photo.facilityUuid, photo.checkpointId))
        assertEquals(25.0331, photo.latitude, 1e-9)
        assertEquals(121.5655, photo.longitude, 1e-9)
        // An id of 0 marks a photo that is not uploaded yet.
        assertEquals(0, photo.id)
        // The photo's uri must point to a real file with picture bytes, not just a row.
        assert(java.io.File(android.net.Uri.parse(photo.uriString).path!!).length() > 0)

        camera.clickButton(R.id.btn_camera_finish)
        // Finishing returns to the overview, which must list the new photo by its filename.
        waitForText(photo.filename)
    }

    @Test
    fun withoutKnownLocationPhotoKeepsZeroCoordinates() {
        walkToOverview()
        val camera = openCamera()

        camera.clickButton(R.id.btn_camera_capture)

        waitFor { photos().isNotEmpty() }
        assertEquals(0.0, photos().single().latitude, 0.0)
        assertEquals(0.0, photos().single().longitude, 0.0)
    }

    @Test
    fun withoutStoredOperationInfoCameraStillCaptures() {
        walkToOverview()
        // Operation info is cleared after the walk but before the camera opens. The capture must
        // still succeed, with projectId falling back to 0.
        runBlocking { koin<OperationStorage>().set(null) }
        val camera = openCamera()

        camera.clickButton(R.id.btn_camera_capture)

        waitFor { photos().isNotEmpty() }
        assertEquals(0, photos().single().projectId)
    }

    @Test
    fun chosenFlashModeIsKeptAndShownWhenCameraReopens() {
        walkToOverview()
        var camera = openCamera()

        // One click on the flash button is expected to switch the mode to FLASH_MODE_ON and store
        // it in the operation info. That write is awaited before the camera is closed.
        camera.clickButton(R.id.btn_camera_flash)

        waitFor { operationInfo()?.flashMode == ImageCapture.FLASH_MODE_ON }
        camera.close()
        camera = openCamera()
        camera.onActivity {
            // After reopening, both the bound ImageCapture and the button icon must reflect the
            // stored mode.
            assertEquals(ImageCapture.FLASH_MODE_ON, it.imageCapture!!.flashMode)
            // The Robolectric shadow drawable reports the resource it was created from, which
            // identifies the icon shown.
            val icon = shadowOf(it.findViewById<ImageButton>(R.id.btn_camera_flash)!!.drawable).createdFromResId
            assertEquals(R.drawable.ic_flash_on_24, icon)
        }
    }
}
