// Stand-in for the camera device, which Robolectric lacks: three Robolectric shadows (registered in
// src/test/resources/robolectric.properties) let CameraX's real code open a camera2 session, show
// the preview and capture JPEG pictures; addBackCamera adds the camera to the CameraManager.
package app.kirin.tmsapp.stubs.camera

import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

/**
 * Camera "device" stand-in for Robolectric: every capture request that reaches the camera2 session
 * produces one frame in each ImageReader target (via Robolectric's ShadowImageReader FakeSurface) and
 * onCaptureStarted/onCaptureCompleted with a TotalCaptureResult whose SENSOR_TIMESTAMP matches that frame.
 * A repeating request yields a result every 33 ms until stopped.
 */
@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class FakeCaptureSession : ShadowCameraCaptureSessionImpl() {
    /**
     * The fake session stands in for CameraCaptureSessionImpl.
     */
    @field:RealObject private lateinit var session: CameraCaptureSessionImpl
    private var repeating: ScheduledFuture<*>? = null

    @Implementation
    protected fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor,
                                       cb: CameraCaptureSession.CaptureCallback): Int {
        val seq = SEQ.incrementAndGet()
        requests.forEach { deliver(it, executor, cb) }
        executor.execute { cb.onCaptureSequenceCompleted(session, seq, FRAME.get()) }
        return seq
    }

    @Implementation
    override fun captureSingleRequest(request: CaptureRequest, executor: Executor,
                                      cb: CameraCaptureSession.CaptureCallback): Int =
        captureBurstRequests(listOf(request), executor, cb)

    @Implementation
    override fun capture(request: CaptureRequest, cb: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
        captureBurstRequests(listOf(request), handler.executor(), cb ?: NO_CALLBACK)

    @Implementation
    override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor,
                                           cb: CameraCaptureSession.CaptureCallback): Int {
        stopRepeating()
        repeating = PUMP.scheduleAtFixedRate({ deliver(request, executor, cb) }, 0, 33, TimeUnit.MILLISECONDS)
            .also { ALL_REPEATING += it }
        return SEQ.incrementAndGet()
    }

    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, cb: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
        setSingleRepeatingRequest(request, handler.executor(), cb ?: NO_CALLBACK)

    /**
     * Stopping only cancels the scheduled task. No onCaptureSequenceCompleted or
     * onCaptureSequenceAborted follows for the repeating sequence, which camera2 sends once a
     * repeating request is stopped.
     */
    @Implementation
    protected fun stopRepeating() { repeating?.let { it.cancel(false); ALL_REPEATING -= it }; repeating = null }

    /**
     * Only the repeating request is cancelled here, and callbacks already handed to the executor
     * still arrive. Camera2 also discards queued and in-progress captures as fast as it can.
     */
    @Implementation
    protected fun abortCaptures() = stopRepeating()

    @Implementation
    override fun close() { stopRepeating(); super.close() }

    private fun deliver(request: CaptureRequest, executor: Executor, cb: CameraCaptureSession.CaptureCallback) {
        val frame = FRAME.incrementAndGet()
        var timestamp = System.nanoTime()
        @Suppress("UNCHECKED_CAST")
        for (target in ReflectionHelpers.callInstanceMethod<Collection<Surface>>(request, "getTargets")) {
            if (!target.javaClass.name.endsWith("ShadowImageReader\$FakeSurface")) continue
            // ShadowImageReader stamps the acquired image with its running frame count: match it.
            timestamp = synchronized(READER_FRAMES) { (READER_FRAMES[target] ?: 0L) + 1 }.also { READER_FRAMES[target] = it }
            target.unlockCanvasAndPost(target.lockCanvas(null)) // queues one buffer, fires OnImageAvailableListener
        }
        // Every result reports autofocus as locked and exposure and white balance as converged,
        // whatever the request asked for. It carries only these keys plus the flash mode, whereas
        // a real camera reports the states it has reached.
        val result = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
            .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
            .apply { request.get(CaptureRequest.FLASH_MODE)?.let { set(CaptureResult.FLASH_MODE, it) } }
            .build()
        ReflectionHelpers.setField(CaptureResult::class.java, result, "mRequest", request) // CameraX reads the request tag
        ReflectionHelpers.setField(CaptureResult::class.java, result, "mFrameNumber", frame)
        executor.execute {
            cb.onCaptureStarted(session, request, timestamp, frame)
            cb.onCaptureCompleted(session, request, result)
        }
    }

    /**
     * With a null handler, each callback runs at once on the thread that calls execute. Camera2
     * instead delivers callbacks for a null handler through the calling thread's looper.
     */
    private fun Handler?.executor(): Executor = Executor { r -> if (this == null) r.run() else post(r) }

    companion object {
        private val SEQ = AtomicInteger()
        private val FRAME = AtomicLong()
        private val READER_FRAMES = WeakHashMap<Surface, Long>()
        private val PUMP = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "fake-camera").apply { isDaemon = true } }
        private val NO_CALLBACK = object : CameraCaptureSession.CaptureCallback() {}
        private val ALL_REPEATING: MutableSet<ScheduledFuture<*>> = ConcurrentHashMap.newKeySet()

        /** Between tests: no repeating request outlives its test. */
        @Resetter @JvmStatic
        fun reset() { ALL_REPEATING.forEach { it.cancel(false) }; ALL_REPEATING.clear() }
    }
}

/** Image content for ImageReader images: a real JPEG for JPEG readers (one plane). */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class FakeSurfaceImage : ShadowImageReader.ShadowSurfaceImage() {
    @field:RealObject private lateinit var image: Image

    @Implementation
    protected fun getPlanes(): Array<Image.Plane> {
        val reader = ReflectionHelpers.getField<ImageReader>(image, "this$0")
        // A reader of any other format makes this throw. Each call encodes a fresh all-black JPEG
        // of the reader's size, where a real image gives the captured pixels and, for YUV, three
        // planes.
        check(reader.imageFormat == ImageFormat.JPEG) { "FakeSurfaceImage serves JPEG only, got ${reader.imageFormat}" }
        val out = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(reader.width, reader.height, BufferedImage.TYPE_INT_RGB), "jpg", out)
        val plane = ReflectionHelpers.callConstructor(
            Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane") as Class<Image.Plane>,
            ClassParameter(image.javaClass, image), ClassParameter.from(Int::class.java, 0),
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(ByteBuffer::class.java, ByteBuffer.wrap(out.toByteArray())))
        return arrayOf(plane)
    }
}

/** A SurfaceView whose holder "gets" a Surface of the requested fixed size, as the window system would. */
@Implements(SurfaceView::class)
class FakeDisplaySurfaceView : ShadowSurfaceView() {
    private val holder = Holder()

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    override fun getFakeSurfaceHolder(): FakeSurfaceHolder = holder

    class Holder : FakeSurfaceHolder() {
        private val displaySurface by lazy { Surface(SurfaceTexture(0)) }
        override fun getSurface(): Surface = displaySurface
        /**
         * Each call fires surfaceCreated and then surfaceChanged on the main looper, even if the
         * surface already exists. On a device, setFixedSize only asks for a new size, and
         * surfaceCreated comes once per surface.
         */
        override fun setFixedSize(width: Int, height: Int) {
            Handler(Looper.getMainLooper()).post {
                callbacks.toList().forEach { it.surfaceCreated(this) }
                emitSurfaceChanged(PixelFormat.RGBA_8888, width, height)
            }
        }
    }
}

/** Adds a back camera with a flash unit, whose stream sizes CameraX can choose from. */
fun addBackCamera(context: Context) {
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
        set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        // HAL formats (0x21 BLOB, 0x22 private, 0x23 YUV), as CameraX reads them from a real device.
        set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
            for (format in intArrayOf(0x21, 0x22, 0x23))
                for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240)))
                    addOutputSize(format, size)
        }.build())
    }
    shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
}
