/*
 * Checks whether runtime permissions are granted, and asks the activity whether the system
 * recommends explaining a permission before requesting it again.
 */
package app.kirin.tmsapp.tms.presentation.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

/**
 * Returns true only when the check returns PERMISSION_GRANTED; any other result is false.
 */
fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Both permissions are required, so a grant of coarse location alone returns false.
 */
fun Context.hasLocationPermission(): Boolean {
    return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
}

/**
 * Notifications need no permission before Android 13.
 */
fun Context.hasNotificationPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        hasPermission(Manifest.permission.POST_NOTIFICATIONS)
    } else true
}

fun Context.hasCameraPermission(): Boolean = hasPermission(Manifest.permission.CAMERA)

/**
 * Returns true when either location permission calls for an explanation.
 */
fun ComponentActivity.shouldShowLocationPermissionRationale(): Boolean {
    return shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) ||
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
}

/**
 * Below Android 13 this is false, because no notification permission is requested there.
 */
fun ComponentActivity.shouldShowNotificationPermissionRationale(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
}

fun ComponentActivity.shouldShowCameraPermissionRationale(): Boolean {
    return shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
}
