/*
 * Shows the current site's facilities and passes user actions and one-off events between the view
 * model and navigation. FacilitySelectScreenRoot gets the view model from Koin and handles its
 * events: an error shows a toast and calls the unauthorized callback, and a selection calls the
 * selected callback. It sends each action to the view model first, then to the matching navigation
 * callback. FacilitySelectScreen holds no state: it draws a toolbar with back and logout, a button
 * that opens the site's attachment page, and a list headed by the site name.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Attachment
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralFloatingActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import app.kirin.tmsapp.tms.presentation.facility_select.components.FacilitySelectItem
import app.kirin.tmsapp.tms.presentation.util.restartApplication
import kotlinx.coroutines.flow.Flow
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

@Composable
fun FacilitySelectScreenRoot(
    onFacilitySelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onLogoutClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddClick: () -> Unit,
    viewModel: FacilitySelectViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Each emitted event runs this block. Facility clicks do not navigate directly: leaving the
    // screen after a pick depends on the view model emitting FacilitySelectedEvent.
    ObserveAsEvents(
        flow = viewModel.events
    ) {event ->
        when(event) {
            is FacilitySelectEvent.Error -> {
                // Every Error event shows the same fixed text and then calls onUnauthorized,
                // whatever the error carries, so any error here leaves the screen through the
                // unauthorized path.
                Toast.makeText(context, "ERROR ", Toast.LENGTH_LONG).show()
                onUnauthorized()
            }
            FacilitySelectEvent.FacilitySelectedEvent -> {
                Timber.d("Facility selected")
                onFacilitySelected()
            }
        }
    }
    FacilitySelectScreen(
        state = viewModel.state,
        events = viewModel.events
    ) {action ->
        viewModel.onAction(action)
        // The view model receives the action before navigation runs. Facility and attachment
        // clicks fall into else and go only to the view model.
        when(action) {
            FacilitySelectAction.OnLogoutClick -> onLogoutClick()
            FacilitySelectAction.OnBackClick -> onBackClick()
            FacilitySelectAction.OnAddClick -> onAddClick()
            else -> Unit
        }
    }
}

@Composable
fun FacilitySelectScreen(
    state: FacilitySelectState,
    events: Flow<FacilitySelectEvent>,
    onAction: (FacilitySelectAction) -> Unit
) {
    val context = LocalContext.current
    // The toolbar hides while the list scrolls toward its end and comes back on any reverse
    // scroll. It works only because the LazyColumn below passes this behaviour's
    // nestedScrollConnection.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val uriHandler = LocalUriHandler.current

    GeneralScaffold(
        topBar = {
            GeneralToolbar(
                showBackButton = true,
                title = stringResource(id = R.string.facility_select) + " v1.1.0",
                dropdownItems = listOf(
                    DropDownItem(logoutIcon, stringResource(id = R.string.logout))
                ),
                onMenuItemClick = { itemIndex ->
                    when (itemIndex) {
                        // Index 0 is the position of the single logout item in dropdownItems. The
                        // action goes out first, then restartApplication runs with the current
                        // context, so reordering or adding items must keep these indices in step.
                        0 -> {
                            onAction(FacilitySelectAction.OnLogoutClick)
                            restartApplication(context)
                        }
                    }
                },
                onBackClick = {
                    onAction(FacilitySelectAction.OnBackClick)
                },
                scrollBehavior = scrollBehavior,
            )
        },
        floatingActionButton = {
            GeneralFloatingActionButton(
                icon = Icons.Default.Attachment,
                onClick = {
                    onAction(FacilitySelectAction.OnAttachmentClick)
                    Timber.tag("GGG").d("%s/sites/" + state.site.id + "/attachment", "https://tms.example")
                    uriHandler.openUri("https://tms.example/sites/${state.site.id}/attachment")
                },
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(horizontal = 16.dp),
            contentPadding = innerPadding,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The site name is the list's first, unkeyed item, so it scrolls with the facilities;
            // its line height of 1.5em gives 42sp at this 28sp size.
            item { Text(text = state.site.name, style = TextStyle(fontSize = 28.sp, lineHeight = 1.5.em)) }
            // Rows are keyed by uuid so animateItem and per-row state follow a facility when the
            // list changes. LazyColumn throws on duplicate keys, so every uuid in state.facilities
            // must be unique.
            items(
                items = state.facilities,
                key = { it.uuid }
            ) { facilityUI ->
                FacilitySelectItem(
                    facilityUi = facilityUI,
                    onFacilityClick = {
                        onAction(FacilitySelectAction.OnFacilityClick(facilityUI))
                    },
                    modifier = Modifier
                        .animateItem()
                )
            }
        }
    }
}

/**
 * Preview for the design tool only. Its body applies MyTheme with no child content.
 */
@Composable
@Preview
private fun FacilitySelectScreenPreview() {
    MyTheme {
    }
}
