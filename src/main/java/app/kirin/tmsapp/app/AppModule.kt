/*
 * Registers the app's dependency graph for Koin: storage backed by preferences, the HTTP client,
 * validators, the Room database and its DAOs, local and remote data sources, the offline-first
 * repository, view models, background workers and the sync scheduler. Singleton definitions are
 * built once and shared, so every view model and worker that asks for a type gets the same
 * repository and database. Arguments written as get() are resolved by their declared parameter
 * type, so each such type needs a definition here or creation fails when it is first requested.
 */
package app.kirin.tmsapp.app

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.kirin.tmsapp.auth.data.AuthRepositoryImpl
import app.kirin.tmsapp.auth.data.EmailPatternValidator
import app.kirin.tmsapp.auth.domain.AuthRepository
import app.kirin.tmsapp.auth.domain.PatternValidator
import app.kirin.tmsapp.auth.domain.UserDataValidator
import app.kirin.tmsapp.auth.presentation.intro.IntroViewModel
import app.kirin.tmsapp.auth.presentation.login.LoginViewModel
import app.kirin.tmsapp.core.data.auth.AuthSessionStorage
import app.kirin.tmsapp.core.data.networking.HttpClientFactory
import app.kirin.tmsapp.core.data.tms.OfflineFirstTmsRepository
import app.kirin.tmsapp.core.data.tms.TmsOperationStorage
import app.kirin.tmsapp.core.database.RoomLocalTmsDataSource
import app.kirin.tmsapp.core.database.TmsDatabase
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.data.CreatePhotoWorker
import app.kirin.tmsapp.tms.data.CreateSiteWorker
import app.kirin.tmsapp.tms.data.FetchCheckpointsWorker
import app.kirin.tmsapp.tms.data.FetchScheduledFacilitiesWorker
import app.kirin.tmsapp.tms.data.FetchScheduledSitesWorker
import app.kirin.tmsapp.tms.data.SyncTmsWorkerScheduler
import app.kirin.tmsapp.tms.data.UpdateFacilityDoneAtWorker
import app.kirin.tmsapp.tms.data.UploadPhotosWorker
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.network.KtorRemoteTmsDataSource
import app.kirin.tmsapp.tms.presentation.checkpoint_select.CheckpointSelectViewModel
import app.kirin.tmsapp.tms.presentation.facility_photo_upload.FacilityPhotoUploadViewModel
import app.kirin.tmsapp.tms.presentation.facility_select.FacilitySelectViewModel
import app.kirin.tmsapp.tms.presentation.operation_overview.OperationOverviewViewModel
import app.kirin.tmsapp.tms.presentation.photo_upload.PhotoUploadViewModel
import app.kirin.tmsapp.tms.presentation.project_select.ProjectSelectViewModel
import app.kirin.tmsapp.tms.presentation.site_select.SiteSelectViewModel
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.workerOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.concurrent.Executors

val appModule = module {
    // Both preference singletons have the SharedPreferences type and differ only by qualifier, so
    // consumers must ask with named("auth") or named("tms"); an unqualified request matches
    // neither definition.
    single<SharedPreferences>(named("auth")) {
        androidApplication().getSharedPreferences("auth_pref", Context.MODE_PRIVATE)
    }

    single<SharedPreferences>(named("tms")) {
        androidApplication().getSharedPreferences("tms_pref", Context.MODE_PRIVATE)
    }
    // Each storage class gets its own preference file, which keeps session data apart from
    // operation data; bind exposes it under the domain interface that consumers request.
    single { AuthSessionStorage(get(named("auth"))) }.bind<SessionStorage>()
    single { TmsOperationStorage(get(named("tms"))) }.bind<OperationStorage>()

    single<HttpClient> { HttpClientFactory(get()).build() }
    single<PatternValidator> { EmailPatternValidator }
    singleOf(::UserDataValidator)
    singleOf(::AuthRepositoryImpl).bind<AuthRepository>()

    // One database instance serves the whole process. The query callback prints every SQL
    // statement and its arguments on a dedicated single-thread executor rather than the calling
    // thread. With fallbackToDestructiveMigration(true), a schema change that has no migration
    // makes Room drop and recreate all tables, discarding the stored rows.
    single<TmsDatabase> {
        Room.databaseBuilder(androidApplication(), TmsDatabase::class.java, "tms.db")
            .setQueryCallback(
                { sqlQuery, bindArgs ->
                    println("SQL Query: $sqlQuery SQL Args: $bindArgs")
                },
                Executors.newSingleThreadExecutor(),
            )
            .fallbackToDestructiveMigration(true)
            .build()
    }

    // Each DAO is taken from the single database above, so all of them work against the same
    // database instance.
    single { get<TmsDatabase>().getProjectDao() }
    single { get<TmsDatabase>().getSiteDao() }
    single { get<TmsDatabase>().getFacilityDao() }
    single { get<TmsDatabase>().getCheckpointDao() }
    single { get<TmsDatabase>().getPhotoDao() }
    single { get<TmsDatabase>().getPhotoPendingSyncDao() }
    single { get<TmsDatabase>().getFacilityPendingSyncDao() }

    singleOf(::RoomLocalTmsDataSource).bind<LocalTmsDataSource>()
    singleOf(::KtorRemoteTmsDataSource).bind<RemoteTmsDataSource>()
    singleOf(::OfflineFirstTmsRepository).bind<TmsRepository>()
    // The application object must be a MyApp, or this cast throws when the scope is first
    // requested.
    single<CoroutineScope> { (androidApplication() as MyApp).applicationScope }

    // Each viewModel entry creates an instance per ViewModel owner, with every get() filled by
    // type from the definitions above.
    viewModel { MainViewModel(get()) }
    viewModel { IntroViewModel() }
    viewModel { LoginViewModel(get(), get())}
    viewModel { ProjectSelectViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { SiteSelectViewModel(get(), get(), get(), get()) }
    viewModel { FacilitySelectViewModel(get(), get(), get(), get()) }
    viewModel { CheckpointSelectViewModel(get(), get(), get(), get()) }
    viewModel { OperationOverviewViewModel(get(), get(), get(), get()) }
    viewModel { CameraViewModel(get(), get())}
    viewModel { FacilityPhotoUploadViewModel(get(), get(), get(), get(), get()) }
    viewModel { PhotoUploadViewModel(get(), get(), get(), get(), get()) }

    // workerOf lets Koin construct these workers and supply their constructor arguments from this
    // module.
    workerOf(::FetchScheduledSitesWorker)
    workerOf(::FetchScheduledFacilitiesWorker)
    workerOf(::FetchCheckpointsWorker)
    workerOf(::CreateSiteWorker)
    workerOf(::CreatePhotoWorker)
    workerOf(::UpdateFacilityDoneAtWorker)
    workerOf(::UploadPhotosWorker)

    // The scheduler is bound to the domain interface, so callers can request sync work without
    // depending on this concrete class.
    singleOf(::SyncTmsWorkerScheduler).bind<SyncTmsScheduler>()
}
