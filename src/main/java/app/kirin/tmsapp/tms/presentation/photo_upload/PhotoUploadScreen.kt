/*
 * Shows a batch photo upload screen that reports how many photos are held in state and how many
 * are still not uploaded, with a button that starts the upload. The root composable gets its view
 * model from Koin and listens to its one-shot events. It also wraps each user action so the view
 * model sees it first and the navigation callbacks second. The stateless screen only reads
 * PhotoUploadState and turns toolbar and button taps into PhotoUploadAction values, so it can be
 * driven without a view model.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import kotlinx.coroutines.flow.Flow
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Entry point wired to navigation: the caller supplies every callback, and the view model defaults
 * to the instance Koin provides.
 */
@Composable
fun PhotoUploadScreenRoot(
    onCheckpointSelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onUploadButtonClick: () -> Unit,
    viewModel: PhotoUploadViewModel = koinViewModel()
) {
    val context = LocalContext.current

    // Events arrive as one-shot emissions from the view model; a PhotoSelectedEvent is logged and
    // then forwarded to onCheckpointSelected.
    ObserveAsEvents(viewModel.events) { event ->
        when (event) {
            PhotoUploadEvent.PhotoSelectedEvent -> {
                Timber.d("Photo selected")
                onCheckpointSelected()
            }
            is PhotoUploadEvent.Error -> Unit
        }
    }

    // Each action reaches viewModel.onAction before the matching navigation callback runs, so the
    // view model handles it before the screen may be left.
    PhotoUploadScreen(
        state = viewModel.state,
        events = viewModel.events,
        onAction = { action ->
            viewModel.onAction(action)
            when (action) {
                PhotoUploadAction.OnBackClick -> onBackClick()
                PhotoUploadAction.OnLogoutClick -> onLogoutClick()
                is PhotoUploadAction.OnUploadButtonClick -> onUploadButtonClick()
            }
        }
    )
}

@Composable
fun PhotoUploadScreen(
    state: PhotoUploadState,
    events: Flow<PhotoUploadEvent>,
    onAction: (PhotoUploadAction) -> Unit
) {
    val context = LocalContext.current
    // The enter-always behavior is built from a remembered app bar state, so the toolbar keeps its
    // collapse position across recompositions.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    GeneralScaffold(
        topBar = {
            GeneralToolbar(
                showBackButton = true,
                title = stringResource(R.string.batch_photo_upload) + " v1.1.0",
                dropdownItems = listOf(
                    DropDownItem(
                        icon = logoutIcon,
                        title = stringResource(R.string.logout)
                    )
                ),
                onMenuItemClick = { index ->
                    if (index == 0) {
                        // The dropdown holds a single item, so index 0 is the logout entry; if
                        // items are added or reordered, this index check has to change with the
                        // list.
                        onAction(PhotoUploadAction.OnLogoutClick)
                    }
                },
                onBackClick = {
                    onAction(PhotoUploadAction.OnBackClick)
                },
                scrollBehavior = scrollBehavior,
                startContent = {}
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.size(16.dp))
            Text(
                text = stringResource(R.string.cloud_server) + ":",
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = TextStyle(lineHeight = 1.5.em, fontSize = 28.sp),
            )
            Text(
                text = "https://cloud.example/api/v1",
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = TextStyle(lineHeight = 1.5.em, fontSize = 28.sp),
            )
            Spacer(modifier = Modifier.size(16.dp))
            // The total is recomputed from state.photos on every recomposition, so it follows any
            // new list the view model publishes.
            Text(
                text = stringResource(R.string.total_photo) + ": " + state.photos.size,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = TextStyle(lineHeight = 1.5.em, fontSize = 28.sp),
            )
            Spacer(modifier = Modifier.size(16.dp))
            // A photo counts as not uploaded when its id converts to 0 via toInt(); for ids 0, 5
            // and 0 the label shows 2, so any photo with a nonzero id is treated as uploaded.
            Text(
                text = stringResource(R.string.not_uploaded_photo) + ": " + state.photos.filter { it.id.toInt() == 0 }.size,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = TextStyle(lineHeight = 1.5.em, fontSize = 28.sp),
            )
            Spacer(modifier = Modifier.size(32.dp))
            // The button shows its loading state while state.isUploading is true; a click sends
            // OnUploadButtonClick, which the root forwards to the view model and then to
            // onUploadButtonClick.
            GeneralActionButton(
                text = stringResource(R.string.batch_upload),
                isLoading = state.isUploading,
                onClick = {
                    onAction(PhotoUploadAction.OnUploadButtonClick)
                }
            )
            Spacer(modifier = Modifier.size(32.dp))
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

@Composable
private fun PhotoUploadScreenPreview() {
    MyTheme {

    }
}
