/*
 * Renders the checkpoint selection screen for one facility and wires it to its view model. The
 * root composable gets the view model from Koin and reacts to its one-off events by navigating or
 * showing a toast. It passes every user action to the view model first, then runs the navigation
 * callbacks itself. The stateless screen draws the facility name and, depending on whether the
 * facility has a done-at value, either a report button or the finish time. Below that it shows a
 * scrolling list of checkpoints.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.uploadIcon
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralScaffold
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralToolbar
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import app.kirin.tmsapp.tms.presentation.checkpoint_select.components.CheckpointSelectItem
import kotlinx.coroutines.flow.Flow
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

@Composable
fun CheckpointSelectScreenRoot(
    onCheckpointSelected: () -> Unit,
    onUnauthorized: () -> Unit,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onUploadIconClick: () -> Unit,
    viewModel: CheckpointSelectViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val events = viewModel.events
    // Events are one-shot signals, so they are consumed here rather than read from state, and each
    // branch maps one event to a side effect.
    ObserveAsEvents(events, onEvent = { event ->
        when(event) {
            CheckpointSelectEvent.CheckpointSelectedEvent -> {
                Timber.d("Project selected")
                onCheckpointSelected()
            }
            is CheckpointSelectEvent.Error -> {
                // Every Error event, whatever it carries, shows the same generic toast and then
                // leaves through onUnauthorized.
                Toast.makeText(context, "ERROR ", Toast.LENGTH_LONG).show()
                onUnauthorized()
            }
            // A successful report only logs here and triggers no navigation.
            CheckpointSelectEvent.ReportDoneSuccessEvent -> {
                Timber.d("ReportDoneSuccess")
            }
        }
    })
    val state = viewModel.state
    // The view model sees each action before navigation runs. Checkpoint and report clicks have no
    // local handling: leaving the screen after a checkpoint click happens only through
    // CheckpointSelectedEvent.
    CheckpointSelectScreen(
        state = state,
        events = viewModel.events,
        onAction = { action ->
        viewModel.onAction(action)

        when(action) {
            is CheckpointSelectAction.OnCheckpointClick -> {}
            CheckpointSelectAction.OnLogoutClick -> onLogoutClick()
            CheckpointSelectAction.OnBackClick -> onBackClick()
            CheckpointSelectAction.OnReportDoneAtClick -> {}
            CheckpointSelectAction.OnUploadIconClick -> onUploadIconClick()
        }
    })
}

@Composable
fun CheckpointSelectScreen(
    state: CheckpointSelectState,
    events: Flow<CheckpointSelectEvent>,
    onAction: (CheckpointSelectAction) -> Unit
) {

    val context = LocalContext.current


    // The toolbar hides on upward scroll and comes back on any downward scroll. It only reacts
    // because the LazyColumn below passes scrollBehavior.nestedScrollConnection into nestedScroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    GeneralScaffold(
        topBar = {
            GeneralToolbar(
                showBackButton = true,
                title = stringResource(R.string.checkpoint_select) + " v1.1.0",
                dropdownItems = listOf(
                    DropDownItem(
                        icon = uploadIcon,
                        title = stringResource(R.string.upload)
                    )
                ),
                onMenuItemClick = { index ->
                    when(index) {
                        // The index is the position in dropdownItems, so 0 is the upload entry and
                        // any other index is ignored. Reordering the list means updating this
                        // mapping.
                        0 -> onAction(CheckpointSelectAction.OnUploadIconClick)
                    }
                },
                onBackClick = {
                    onAction(CheckpointSelectAction.OnBackClick)
                },
                scrollBehavior = scrollBehavior
            ) {
            }
                       },
        ) {
        Column(modifier = Modifier
            .fillMaxSize().padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(text = state.facility.name, style = TextStyle(fontSize = 28.sp, lineHeight = 1.5.em), modifier = Modifier.padding(horizontal = 16.dp))
            // A blank doneAt, such as "" or "  ", means the facility has not been reported yet, so
            // the button is shown with its spinner bound to isReporting. Any other value is
            // printed as "<done_at label> : value".
            if(state.facility.doneAt.isBlank()){
                Spacer(modifier = Modifier.size(16.dp))
                GeneralActionButton(
                    text = stringResource(R.string.report_finished),
                    isLoading = state.isReporting,
                    onClick = { onAction(CheckpointSelectAction.OnReportDoneAtClick) }
                )
            }else{
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = "${stringResource(R.string.done_at)} : ${state.facility.doneAt}",
                    style = TextStyle(fontSize = 24.sp, lineHeight = 1.5.em),
                    modifier = Modifier.padding(horizontal = 16.dp))
            }
            Spacer(modifier = Modifier.size(32.dp))
            // The lazy list takes the remaining height and scrolls on its own, while the header
            // above stays in place.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Items are keyed by checkpoint name, so names must be unique within
                // state.checkpoints, because Compose rejects duplicate keys in a lazy list. Stable
                // keys also let animateItem animate insertions, removals and moves.
                items(
                    items = state.checkpoints,
                    key = { it.name }
                ) {
                    CheckpointSelectItem(
                        checkpointUi = it,
                        onCheckpointClick = {
                            onAction(CheckpointSelectAction.OnCheckpointClick(it))
                        },
                        modifier = Modifier.animateItem()
                    )
                }
            }
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

@Preview
@Composable
private fun CheckpointSelectScreenPreview() {
    // The preview wraps nothing in the theme, so it renders an empty surface.
    MyTheme {
    }
}
