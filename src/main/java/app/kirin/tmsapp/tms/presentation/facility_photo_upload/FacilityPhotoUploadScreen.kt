/*
 * Renders a facility's photo upload page and connects it to its view model. The root composable
 * reacts to one-shot events from the view model, either showing an error toast and leaving or
 * moving on when a facility is selected. It also hands every user action to the view model before
 * calling the matching navigation callback. The stateless screen reads only the state passed in
 * (facility name, uploading flag and photo list) and turns toolbar, menu and button taps into
 * actions. The photo list and the toolbar share one scroll behavior, so scrolling the list
 * collapses and restores the toolbar.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import org.koin.compose.viewmodel.koinViewModel

import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.uploadIcon
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import app.kirin.tmsapp.tms.presentation.operation_overview.components.OperationOverviewPhotoListItem

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

/**
 * Takes its view model from Koin by default, and a caller such as a test can pass its own instance
 * instead.
 */
@Composable
fun FacilityPhotoUploadScreenRoot(
    onCheckpointSelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onUploadButtonClick: () -> Unit,
    viewModel: FacilityPhotoUploadViewModel = koinViewModel()
) {
    val context = LocalContext.current

    // Any Error event shows a long toast and then calls onUnauthorized, so every error sends the
    // user down the unauthorized path whatever its cause. FacilitySelectedEvent only logs and
    // calls onCheckpointSelected.
    ObserveAsEvents(viewModel.events) { event ->
        when (event) {
            is FacilityPhotoUploadEvent.Error -> {
                Toast.makeText(context, "ERROR " ,Toast.LENGTH_LONG).show()
                onUnauthorized()
            }
            FacilityPhotoUploadEvent.FacilitySelectedEvent -> {
                Timber.d("Project selected")
                onCheckpointSelected()
            }
        }
    }

    // The view model receives each action first. The when below then adds the caller's navigation
    // for back, logout and upload, so one tap both updates the view model and triggers navigation,
    // in that order.
    FacilityPhotoUploadScreen(
        state = viewModel.state,
        events = viewModel.events,
        onAction = { action ->
            viewModel.onAction(action)
            when (action) {
                FacilityPhotoUploadAction.OnBackClick -> onBackClick()
                FacilityPhotoUploadAction.OnLogoutClick -> onLogoutClick()
                is FacilityPhotoUploadAction.OnUploadButtonClick -> {
                    onUploadButtonClick()
                }
            }
        }
    )
}


/**
 * Holds no state of its own besides the toolbar scroll state, which makes it usable with any state
 * value, for example in previews.
 */
@Composable
fun FacilityPhotoUploadScreen(
    state: FacilityPhotoUploadState,
    events: Flow<FacilityPhotoUploadEvent>,
    onAction: (FacilityPhotoUploadAction) -> Unit
) {
    val context = LocalContext.current

    val toolbarState = rememberTopAppBarState()
    // With enterAlways, the toolbar slides away while content scrolls up and comes back on any
    // downward scroll. It only reacts because the same behavior's nestedScrollConnection is
    // attached to the LazyColumn below.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(toolbarState)

    GeneralScaffold(
        topBar = {
            GeneralToolbar(
                showBackButton = true,
                scrollBehavior = scrollBehavior,
                title = stringResource(id = R.string.facility_photo_upload) + " v1.1.0",
                onBackClick = {
                    onAction(FacilityPhotoUploadAction.OnBackClick)
                },
                dropdownItems = listOf(
                    DropDownItem(
                        icon = logoutIcon,
                        title = stringResource(id = R.string.logout)
                    ),
                    DropDownItem(
                        icon = uploadIcon,
                        title = stringResource(id = R.string.upload)
                    ),
                ),
                onMenuItemClick = { index ->
                    when (index) {
                        // Indices follow the order of dropDownList above: 0 is the logout entry and
                        // 1 the upload entry. Reordering that list means updating this mapping.
                        0 -> onAction(FacilityPhotoUploadAction.OnLogoutClick)
                        1 -> onAction(FacilityPhotoUploadAction.OnUploadButtonClick)
                        else -> {}
                    }
                },
                startContent = {
                },
            )

        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Shows the facility held in state, so this text changes only when the view model
            // publishes a new state.
            Text(
                text = state.facility.name,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    fontSize = 28.sp,
                    lineHeight = 1.5.em
                )
            )
            Spacer(modifier = Modifier.size(16.dp))
            // Sends the same action as menu entry 1, so both paths reach the view model and
            // onUploadButtonClick identically. The button's loading look follows
            // state.isUploading.
            GeneralActionButton(
                text = stringResource(id = R.string.upload_photo),
                isLoading = state.isUploading,
                onClick = {
                    onAction(FacilityPhotoUploadAction.OnUploadButtonClick)

                },
            )
            Spacer(modifier = Modifier.size(32.dp))
            // =============== C O N T E N T =======================================================
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each photo's uuid is its item key, which keeps item identity stable across list
                // changes for animateItem. Two photos sharing a uuid would make LazyColumn throw.
                items(
                    items = state.photos,
                    key = {
                        it.uuid
                    }
                ) {
                    // animateItem animates items that appear, disappear or move, matched through
                    // the uuid keys above.
                    OperationOverviewPhotoListItem(
                        photo = it,
                        onItemClick = {

                        },
                        modifier = Modifier.animateItem()
                    )
                }
            }
            // ======================================================================================
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

@Preview
@Composable
private fun FacilityPhotoUploadScreenPreview() {
    // The preview body inside MyTheme is empty, so it renders no screen content.
    MyTheme {

    }
}
