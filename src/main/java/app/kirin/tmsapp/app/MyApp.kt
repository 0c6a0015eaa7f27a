package app.kirin.tmsapp.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.kirin.tmsapp.core.domain.FileLoggingTree
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.startKoin
import timber.log.Timber

class MyApp : Application() {

    /**
     * Outlives every screen; a failed child does not cancel the others.
     */
    val applicationScope = CoroutineScope(SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        Timber.plant(FileLoggingTree(this))

        startKoin {
            androidContext(this@MyApp)
            modules(appModule)
        }
        // The manifest has no androidx.startup provider, so WorkManager is set up here with
        // Koin's factory, which builds the workers that appModule declares.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        }
    }
}
