/*
 * Renders an operation overview screen made of a project, site, facility and checkpoint header and
 * a scrolling list of photos. The root composable reads state from a Koin-provided view model and
 * builds one action handler, which the stateless screen receives together with the state. Each
 * toolbar, button and row event becomes an OperationOverviewAction passed to that handler; the
 * view model sees it first, then the matching navigation callback runs. The top bar collapses and
 * reappears as the photo list scrolls.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraEnhance
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralFloatingActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.tms.presentation.operation_overview.components.OperationOverviewPhotoListItem
import app.kirin.tmsapp.tms.presentation.operation_overview.components.OperationOverviewSettingListItem
import app.kirin.tmsapp.tms.presentation.util.restartApplication

@Composable
fun OperationOverviewScreenRoot(
    onLogoutClick: () -> Unit,
    onBackClick: () -> Unit,
    onCameraClick: () -> Unit,
    onProjectClick: () -> Unit,
    onSiteClick: () -> Unit,
    onFacilityClick: () -> Unit,
    onCheckpointClick: () -> Unit,
    viewModel: OperationOverviewViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Every action goes to the view model before any navigation callback runs, so the view model
    // can react to an action even when that action leads away from this screen.
    val onAction = { action: OperationOverviewAction ->
        viewModel.onAction(action)
        when(action) {
            OperationOverviewAction.OnAnalyticsClick -> TODO()
            // These branches only forward to the caller's lambdas; the root composable decides
            // nothing about navigation itself.
            OperationOverviewAction.OnBackClick -> onBackClick()
            OperationOverviewAction.OnLogoutClick -> onLogoutClick()
            OperationOverviewAction.OnCameraClick -> onCameraClick()
            OperationOverviewAction.OnProjectClick -> onProjectClick()
            OperationOverviewAction.OnSiteClick -> onSiteClick()
            OperationOverviewAction.OnFacilityClick -> onFacilityClick()
            OperationOverviewAction.OnCheckpointClick -> onCheckpointClick()
            is OperationOverviewAction.OnPhotoClick -> TODO()
        }
    }

    // Keeping the screen free of the view model lets it be driven by any plain
    // OperationOverviewState and action lambda.
    OperationOverviewScreen(state, onAction)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OperationOverviewScreen(
    state: OperationOverviewState,
    onAction: (OperationOverviewAction) -> Unit
) {
    // The context is read during composition because the menu click callback runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The remembered state keeps the toolbar's collapse offset across recompositions. The
    // enterAlways behavior hides the bar while content scrolls up and shows it again on any
    // reverse scroll.
    val topAppBarState = rememberTopAppBarState()
    val behavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)

    // GeneralScaffold passes paddingValues to the content, and the column below applies them so
    // the rows are not drawn under the top bar.
    GeneralScaffold(
        topBar = {
            GeneralToolbar(
                showBackButton = true,
                title = stringResource(R.string.operation_overview) + " v1.1.0",
                scrollBehavior = behavior,
                onMenuItemClick = {
                    when (it) {
                        // The index refers to a position in dropdownItems. Logout is the only
                        // entry, at index 0, so any other index does nothing; reordering or adding
                        // items means updating this mapping.
                        0 -> {
                            // The logout action reaches the view model and onLogoutClick before
                            // the process is restarted, because restartApplication may end this
                            // composition.
                            onAction(OperationOverviewAction.OnLogoutClick)
                            restartApplication(context)
                        }
                    }
                },
                onBackClick = {
                    onAction(OperationOverviewAction.OnBackClick)
                },
                dropdownItems = listOf(
                    DropDownItem(
                        icon = logoutIcon,
                        title = stringResource(R.string.logout)
                    )
                ),
                startContent = {}
            )
        },
        floatingActionButton = {
            GeneralFloatingActionButton(
                icon = Icons.Default.CameraEnhance,
                description = stringResource(R.string.camera),
                onClick = {
                    onAction(OperationOverviewAction.OnCameraClick)
                },
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The project, site and facility rows share one text style. Each row dispatches
                // its own click action, and the padding is applied before clickable, so the padded
                // area is also tappable.
                Text(
                    text = state.project.name,
                    style = TextStyle(
                        fontSize = 28.sp,
                        lineHeight = 1.5.em,
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp).clickable { onAction(OperationOverviewAction.OnProjectClick) }
                )
                Text(
                    text = state.site.name,
                    style = TextStyle(
                        fontSize = 28.sp,
                        lineHeight = 1.5.em,
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp).clickable { onAction(OperationOverviewAction.OnSiteClick) }
                )
                Text(
                    text = state.facility.name,
                    style = TextStyle(
                        fontSize = 28.sp,
                        lineHeight = 1.5.em,
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp).clickable { onAction(OperationOverviewAction.OnFacilityClick) }
                )
                // Tapping the checkpoint row only dispatches OnCheckpointClick; the selection
                // itself happens through the onCheckpointClick callback.
                OperationOverviewSettingListItem(
                    text = state.checkpoint.name,
                    onClick = {
                        onAction(OperationOverviewAction.OnCheckpointClick)
                    }
                )
                // Only this list is connected to the toolbar's nested scroll, so scrolling photos
                // collapses the bar while the header rows above stay in place.
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(behavior.nestedScrollConnection)
                        .padding(horizontal = 16.dp),
                ) {
                    // Keying items by uuid keeps each row tied to the same photo across updates,
                    // which animateItem needs to animate inserts, removals and moves. The uuids
                    // must be unique within state.photos, because LazyColumn rejects duplicate
                    // keys.
                    items(
                        items = state.photos,
                        key = { it.uuid }
                    ) { photo ->
                        OperationOverviewPhotoListItem(
                            photo = photo,
                            onItemClick = {},
                            modifier = Modifier.animateItem()
                        )
                    }
                }
                OperationOverviewSettingListItem(
                    text = state.photos.toString(),
                    onClick = {}
                )
            }
        }
    )
}

@Preview
@Composable
private fun OperationOverviewScreenPreview() {
    MyTheme {
    }
}
