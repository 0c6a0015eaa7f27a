/*
 * Shows a searchable list of sites, with a loading spinner while they load, under a toolbar that
 * has a back button and analytics and logout menu entries. SiteSelectScreenRoot connects a
 * Koin-provided view model. It passes each user action to viewModel.onAction and then to the
 * matching navigation callback, and it turns one-shot view-model events into navigation or a
 * toast. SiteSelectScreen draws only from the state passed in and reports clicks through onAction,
 * so the preview can render it with a default state and an empty flow.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.analyticsIcon
import app.kirin.tmsapp.core.presentation.designsystem.logoutIcon
import app.kirin.tmsapp.core.presentation.designsystem.searchIcon
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralTextField
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import app.kirin.tmsapp.tms.presentation.site_select.components.SiteSelectItem
import app.kirin.tmsapp.tms.presentation.util.restartApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

@Composable
fun SiteSelectScreenRoot(
    onSiteSelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onLogoutClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddClick: () -> Unit,
    viewModel: SiteSelectViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Runs the lambda once for each event the view model emits, so navigation and toasts fire per
    // event and not on every recomposition.
    ObserveAsEvents(flow = viewModel.events) { event ->
        when (event) {
            // Navigation to the next screen happens here, after the view model has processed
            // OnSiteClick, not in the click handler itself.
            SiteSelectEvent.SiteSelectedEvent -> {
                Timber.d("Project selected")
                onSiteSelected()
            }

            is SiteSelectEvent.Error -> {
                // Every Error event shows the same fixed text, whatever it carries, and then takes
                // the unauthorized route.
                Toast.makeText(
                    context,
                    "ERROR ",
                    Toast.LENGTH_LONG,
                ).show()
                onUnauthorized()
            }
        }
    }
    // Each action reaches the view model before any navigation callback runs, so logout, back and
    // add are recorded before the screen is left.
    SiteSelectScreen(
        state = viewModel.state,
        events = viewModel.events,
        onAction = { action ->
            viewModel.onAction(action)
            when (action) {
                // OnSiteClick has an empty branch because leaving the screen waits for
                // SiteSelectedEvent from the view model.
                SiteSelectAction.OnLogoutClick -> onLogoutClick()
                is SiteSelectAction.OnSiteClick -> {
                }

                SiteSelectAction.OnBackClick -> onBackClick()
                SiteSelectAction.OnAddClick -> onAddClick()
            }
        },
    )
}

@Composable
fun SiteSelectScreen(
    state: SiteSelectState,
    events: Flow<SiteSelectEvent>,
    onAction: (SiteSelectAction) -> Unit,
) {
    val context = LocalContext.current
    val topBarState = rememberTopAppBarState()
    // The toolbar collapses as the list scrolls down and comes back on any upward scroll.
    // topBarState is remembered, so the offset survives recomposition.
    val behavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topBarState)

    // The title is the localized string followed by a literal version suffix, for example
    // "<site_select text> v1.1.0".
    GeneralScaffold(
            topBar = {
                val title = stringResource(id = R.string.site_select) + " v1.1.0"
                val dropDownItems = listOf(
                    DropDownItem(
                        icon = analyticsIcon,
                        title = stringResource(id = R.string.analytics),
                    ),
                    DropDownItem(
                        icon = logoutIcon,
                        title = stringResource(id = R.string.logout),
                    ),
                )

                GeneralToolbar(
                    showBackButton = true,
                    title = title,
                    dropdownItems = dropDownItems,
                    onMenuItemClick = { index ->
                        when (index) {
                            // The index is the entry's position in dropDownItems: 0 is analytics,
                            // which has no branch and so does nothing, and 1 is logout. Reordering
                            // the list changes which entry logs out.
                            1 -> {
                               onAction(SiteSelectAction.OnLogoutClick)
                                // onAction runs first, so the view model and the root's
                                // onLogoutClick both see the logout before the application is
                                // restarted.
                                restartApplication(context)
                            }
                        }
                    },
                    scrollBehavior = behavior,
                    onBackClick = {
                       onAction(SiteSelectAction.OnBackClick)
                    },
                ) { }
            },
            bottomBar = {  },
        ) { innerPadding ->

                Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(innerPadding),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Displays state.searchText and caps input at 24 characters.
                            GeneralTextField(
                                            text = state.searchText,
                                            leadingIcon = searchIcon,
                                            trailingIcon = null,
                                            title = "",
                                            hint = "",
                                            modifier = Modifier.fillMaxWidth(),
                                            maxLength = 24,
                                        )

                    // While isLoading is true, the spinner takes the list's place. Once it is
                    // false, the list is shown, and it is blank if state.sites is empty.
                    when {
                        state.isLoading -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(100.dp)
                                    .padding(16.dp),
                            )
                        }

                        else -> {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // Items are keyed by uuid so that animateItem can animate
                                // insertions, removals and moves. LazyColumn requires unique keys,
                                // so two sites sharing a uuid would fail at runtime.
                                items(
                                    items = state.sites,
                                    key = { it.uuid },
                                ) { siteUi ->
                                    SiteSelectItem(
                                        siteUi = siteUi,
                                        onSiteClick = { onAction(SiteSelectAction.OnSiteClick(siteUi)) },
                                        modifier = Modifier.animateItem(),
                                    )
                                }
                            }
                        }
                    }
                }
            }
}

/**
 * Renders the stateless screen in both light and dark themes with a default SiteSelectState and a
 * flow that never emits.
 */
@PreviewLightDark
@Composable
private fun SiteSelectScreenPreview() {
    MyTheme {
        SiteSelectScreen(
            state = SiteSelectState(),
            events = flowOf(),
            onAction = {},
        )
    }
}
