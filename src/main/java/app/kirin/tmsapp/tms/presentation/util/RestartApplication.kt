package app.kirin.tmsapp.tms.presentation.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the launcher activity again in a new task and closes the current one; the process keeps
 * running, so the app begins anew from its start screen.
 */
fun restartApplication(context: Context) {
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
    (context as? Activity)?.finish()
}
