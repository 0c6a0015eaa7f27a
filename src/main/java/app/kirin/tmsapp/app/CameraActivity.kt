/*
 * CameraActivity binds a back-camera preview and an ImageCapture use case to its lifecycle, saves
 * each shot as a JPEG under filesDir/photos and passes its URI, name and bytes to
 * CameraViewModel.createPhoto. The flash mode lives in the view model's LiveData: the observer
 * redraws the icon and updates the live capture, and the button only writes a new mode back.
 * imageCapture stays null until the camera provider future completes and binding succeeds, so taps
 * before that are ignored. Each successful save first refreshes the view model's latitude and
 * longitude, then launches createPhoto.
 */
package app.kirin.tmsapp.app

import android.annotation.SuppressLint
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.kirin.tmsapp.R
import app.kirin.tmsapp.databinding.ActivityCameraBinding
import app.kirin.tmsapp.tms.presentation.util.hasLocationPermission
import java.io.File
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Shows the camera preview; each capture is stored as a photo of the chosen project, site,
 * facility and checkpoint, tagged with the device's last known location.
 */
class CameraActivity : ComponentActivity() {
    private lateinit var binding: ActivityCameraBinding
    private val viewModel: CameraViewModel by viewModel()
    /** Set once the camera is bound to this screen. */
    var imageCapture: ImageCapture? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fires with the current value once observing starts and again on every setFlashMode.
        // imageCapture can still be null at that point, which is why startCamera also reads
        // flashMode when it builds the capture.
        viewModel.flashMode.observe(this) { mode ->
            binding.btnCameraFlash.setImageResource(flashIcon(mode))
            imageCapture?.flashMode = mode
        }
        binding.btnCameraFlash.setOnClickListener {
            // A null mode counts as AUTO, so the first tap sets ON.
            viewModel.setFlashMode(nextFlashMode(viewModel.flashMode.value ?: ImageCapture.FLASH_MODE_AUTO))
        }
        binding.btnCameraCapture.setOnClickListener { takePhoto() }
        binding.btnCameraFinish.setOnClickListener { finish() }
        startCamera()
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so binding and imageCapture are only touched on
        // the UI thread.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also {
                    it.surfaceProvider = binding.viewFinder.surfaceProvider
                }
                val capture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setFlashMode(viewModel.flashMode.value ?: ImageCapture.FLASH_MODE_AUTO)
                    .build()
                // Clears any earlier binding so bindToLifecycle starts with no use cases bound.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                // Set only after a successful bind; if binding throws, it stays null and takePhoto
                // returns at once.
                imageCapture = capture
            } catch (e: Exception) {
                Timber.e(e, "Camera start failed")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // The name is IMG_ plus the current epoch milliseconds; mkdirs creates the photos folder
        // on first use.
        val file = File(File(filesDir, "photos").apply { mkdirs() }, "IMG_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // Runs synchronously before the coroutine starts, so the coordinates are already
                // set when createPhoto is called.
                updateLocation()
                lifecycleScope.launch {
                    viewModel.createPhoto(Uri.fromFile(file).toString(), file.name, file.readBytes())
                }
            }

            override fun onError(exception: ImageCaptureException) {
                Timber.e(exception, "Photo capture failed")
            }
        })
    }

    /**
     * Without the permission or a known location the photo keeps 0.0.
     */
    @SuppressLint("MissingPermission")
    private fun updateLocation() {
        if (!hasLocationPermission()) return
        val locationManager = getSystemService(LocationManager::class.java) ?: return
        // Uses only enabled providers and keeps the fix with the newest time; with no fix at all
        // the earlier coordinates stay as they are.
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return
        viewModel.latitude = location.latitude
        viewModel.longitude = location.longitude
    }

    /**
     * Cycles AUTO to ON to OFF and back to AUTO; any other value restarts at AUTO.
     */
    private fun nextFlashMode(mode: Int): Int = when (mode) {
        ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
        ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
        else -> ImageCapture.FLASH_MODE_AUTO
    }

    private fun flashIcon(mode: Int): Int = when (mode) {
        ImageCapture.FLASH_MODE_ON -> R.drawable.ic_flash_on_24
        ImageCapture.FLASH_MODE_OFF -> R.drawable.ic_flash_off_24
        else -> R.drawable.ic_flash_auto_24
    }
}
