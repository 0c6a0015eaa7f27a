/*
 * Shows the list of projects a user can pick from, and runs the runtime requests for location,
 * notification and camera permissions around it. ProjectSelectScreenRoot connects the screen to
 * the view model. It turns one-shot events into toasts and navigation callbacks, and it wraps
 * onAction so each action reaches the view model before any navigation callback runs. On first
 * composition, ProjectSelectScreen reports the current grant and rationale state. It asks for
 * missing permissions when no rationale is due; otherwise a rationale dialog, driven by the state
 * flags, appears first. Each permission result is sent back as Submit actions, and
 * requestMissingPermissions decides which group to ask for next.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import android.Manifest
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.uploadIcon
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralDialog
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralOutlineActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import app.kirin.tmsapp.tms.presentation.project_select.components.ProjectSelectItem
import app.kirin.tmsapp.tms.presentation.util.hasCameraPermission
import app.kirin.tmsapp.tms.presentation.util.hasLocationPermission
import app.kirin.tmsapp.tms.presentation.util.hasNotificationPermission
import app.kirin.tmsapp.tms.presentation.util.hasPermission
import app.kirin.tmsapp.tms.presentation.util.restartApplication
import app.kirin.tmsapp.tms.presentation.util.shouldShowCameraPermissionRationale
import app.kirin.tmsapp.tms.presentation.util.shouldShowLocationPermissionRationale
import app.kirin.tmsapp.tms.presentation.util.shouldShowNotificationPermissionRationale
import kotlinx.coroutines.flow.Flow
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Composes the screen against a view model, which Koin resolves by default, and maps its events
 * and some of its actions to the navigation callbacks passed in.
 */
@Composable
fun ProjectSelectScreenRoot(
    onLogout: () -> Unit,
    onProjectSelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onUploadIconClick: () -> Unit,
    viewModel: ProjectSelectViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Logs on every composition of this root, not only the first one.
    Timber.d("ProjectSelectScreenRoot start"  )

    ObserveAsEvents(
        flow = viewModel.getEvents(),
        onEvent = { event ->
            when(event) {
                is ProjectSelectEvent.Error -> {
                    // Every Error event shows the same long toast, whatever the event carries, and
                    // then calls onUnauthorized.
                    Toast.makeText( context, "ERROR ", Toast.LENGTH_LONG).show()

                    onUnauthorized()
                }
                ProjectSelectEvent.ProjectSelected -> {
                    onProjectSelected()
                }
            }
        }
    )

    // The view model handles every action first. Only logout and upload also trigger a navigation
    // callback afterwards; all other actions stop at the view model.
    ProjectSelectScreen(
        state = viewModel.getState(),
        events = viewModel.getEvents(),
        onAction = { action ->
            viewModel.onAction(action)

            when(action) {
                ProjectSelectAction.OnLogoutClick -> {
                    onLogout()
                }
                ProjectSelectAction.OnUploadIconClick -> onUploadIconClick()
                else -> Unit
            }
        }
    )
}

@Composable
fun ProjectSelectScreen(
    state: ProjectSelectState,
    events: Flow<ProjectSelectEvent>,
    onAction: (ProjectSelectAction) -> Unit
) {
    // Both the permission result handler and the start effect cast this context to
    // ComponentActivity, so the screen must be hosted directly in one, or the cast throws.
    val context = LocalContext.current

    // Location counts as granted only when both coarse and fine are granted. A permission that
    // was not asked this time is absent from the result, so its current grant is read instead.
    // The rationale flags are read after the system dialog closes, so they reflect the user's
    // latest answer.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissionsRecord ->
            val coarseLocationPerm = permissionsRecord[Manifest.permission.ACCESS_COARSE_LOCATION]
                ?: context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            val fineLocationPerm = permissionsRecord[Manifest.permission.ACCESS_FINE_LOCATION]
                ?: context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

            val activity = context as ComponentActivity
            val showRationaleLocation = activity.shouldShowLocationPermissionRationale()
            val showRationaleNotification = activity.shouldShowNotificationPermissionRationale()
            val showRationaleCamera = activity.shouldShowCameraPermissionRationale()

            val hasLocation = coarseLocationPerm && fineLocationPerm
            onAction(ProjectSelectAction.SubmitLocationPermissionInfo(hasLocation, showRationaleLocation))

            // Notification permission only exists from Android 13 on
            val hasNotification = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsRecord[Manifest.permission.POST_NOTIFICATIONS] ?: context.hasNotificationPermission()
            } else true
            onAction(ProjectSelectAction.SubmitNotificationPermissionInfo(hasNotification, showRationaleNotification))

            val hasCamera = permissionsRecord[Manifest.permission.CAMERA] ?: context.hasCameraPermission()
            onAction(ProjectSelectAction.SubmitCameraPermissionInfo(hasCamera, showRationaleCamera))

        }
    )

    // The constant key runs this block once each time the screen enters composition, not on
    // recomposition. Current grants and rationale flags are submitted first, and the system
    // request is launched automatically only when no rationale is due. For example, after the user
    // has denied the camera once, its rationale flag is true, so nothing is launched here and the
    // request waits for the rationale dialog's button.
    LaunchedEffect(true) {
        val activity = context as ComponentActivity
        val showRationaleLocation = activity.shouldShowLocationPermissionRationale()
        val showRationaleNotification = activity.shouldShowNotificationPermissionRationale()
        val showRationaleCamera = activity.shouldShowCameraPermissionRationale()

        onAction(ProjectSelectAction.SubmitLocationPermissionInfo(
            context.hasLocationPermission(),
            showRationaleLocation
        ))
        onAction(
            ProjectSelectAction.SubmitNotificationPermissionInfo(
            context.hasNotificationPermission(),
            showRationaleNotification
        ))
        onAction(ProjectSelectAction.SubmitCameraPermissionInfo(
            context.hasCameraPermission(),
            showRationaleCamera
        ))

        if(!showRationaleLocation && !showRationaleNotification && !showRationaleCamera) {
            permissionLauncher.requestMissingPermissions(context)
        }
    }

    val topBarState = rememberTopAppBarState()
    // enterAlways hides the toolbar as the list content scrolls up and brings it back on any
    // scroll down. The list's nestedScroll modifier feeds it those scroll deltas.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topBarState)

    GeneralScaffold(
        topBar = {
            val topBarTitle = stringResource(R.string.app_name) + " v1.1.0"
            GeneralToolbar(
                showBackButton = false,
                title = topBarTitle,
                dropdownItems = listOf(
                    DropDownItem(
                        icon = logoutIcon,
                        title = stringResource(id = R.string.logout)
                    ),
                    DropDownItem(
                        icon = uploadIcon,
                        title = stringResource(id = R.string.batch_upload)
                    )
                ),
                onMenuItemClick = { index ->
                    when(index) {
                        // Indices follow the order of dropdownItems, so 0 is logout and 1 is batch
                        // upload; reordering that list means changing these branches. Logout first
                        // goes through onAction, reaching the view model and onLogout, before
                        // restartApplication is called.
                        0 -> {
                            onAction(ProjectSelectAction.OnLogoutClick)
                            restartApplication(context)
                        }
                        1 -> onAction(ProjectSelectAction.OnUploadIconClick)
                    }
                },
                scrollBehavior = scrollBehavior,
                startContent = {
                    Icon(
                        imageVector = logoIcon,
                        contentDescription = null
                    )
                }
            )
        }
    ) { innerPadding: PaddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding( horizontal = 16.dp ),
            contentPadding = innerPadding,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items are keyed by project name, which lets animateItem track moves. LazyColumn
            // requires keys to be unique, so two projects with the same name in state.projects are
            // not allowed.
            items(
                items = state.projects,
                key = { item ->
                    item.name
                }
            ) { project ->
                ProjectSelectItem(
                    project,
                    onClick = {
                        onAction(ProjectSelectAction.OnProjectClick(project))
                    },
                    modifier = Modifier.animateItem()
                )
            }
        }
    }

    if( state.showLocationRationale || state.showNotificationRationale || state.showCameraRationale ) {
        val title = stringResource(R.string.permission_required)
        // The combined text appears only when both location and notification rationales are due.
        // Location alone gets its own text, the camera alone its own, and every other case uses
        // the notification text.
        val supportingText = if(state.showLocationRationale && state.showNotificationRationale) {
            stringResource(R.string.location_notification_rationale)
        } else if(state.showLocationRationale) {
            stringResource(R.string.location_rationale)
        } else if(!state.showNotificationRationale) {
            stringResource(R.string.camera_rationale)
        } else {
            stringResource(R.string.notification_rationale)
        }

        // onDismiss below is empty, so the OK button is the only path out of this dialog. It sends
        // DismissRationaleDialog and then asks again for whatever is still missing.
        GeneralDialog(
            title = title,
            description = supportingText,
            action = {
                GeneralOutlineActionButton(
                    text = stringResource(R.string.okay),
                    isLoading = false,
                    onClick = {
                        onAction(ProjectSelectAction.DismissRationaleDialog)

                        permissionLauncher.requestMissingPermissions(context)
                    }
                )
            },
            onDismiss = {}
        )
    }
}

@Preview
@Composable
private fun ProjectSelectScreenPreview() {
    MyTheme {
    }
}

/**
 * Checks the current grants at call time and launches at most one system request. When all three
 * groups are missing, location, notification and camera go out in a single request. Otherwise only
 * the first missing group in the order location, notification, camera is asked for, and later
 * groups wait for a later call. Nothing is launched when everything is granted.
 */
private fun ActivityResultLauncher<Array<String>>.requestMissingPermissions(
    context: Context
) {
    val hasLocationPermission = context.hasLocationPermission()
    val hasNotificationPermission = context.hasNotificationPermission()
    val hasCameraPermission = context.hasCameraPermission()

    val locationPermission = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // Below Android 13 this group is empty, so a combined request that includes it asks only for
    // location and camera.
    val notificationPermission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
        )
    } else emptyArray()

    val cameraPermission = arrayOf(
        Manifest.permission.CAMERA
    )

    // Example: with location granted and notification and camera missing, only POST_NOTIFICATIONS
    // is requested. With location and camera missing but notification granted, only the two
    // location permissions are requested, and the camera waits for a later call.
    if(!hasLocationPermission && !hasNotificationPermission && !hasCameraPermission) {
        launch(
            locationPermission + notificationPermission + cameraPermission
        )
    }
    else if(!hasLocationPermission) {
        launch(
            locationPermission
        )
    }
    else if(!hasNotificationPermission) {
        launch(
            notificationPermission
        )
    }
    else if(!hasCameraPermission) {
        launch(
            cameraPermission
        )
    }
}
