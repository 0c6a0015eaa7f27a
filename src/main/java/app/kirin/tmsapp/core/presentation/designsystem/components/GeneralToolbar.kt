/*
 * Builds the screen top bar from Material's TopAppBar. It has an optional back arrow, an optional
 * leading slot before the title, and an overflow menu built from a list of DropDownItem. The bar
 * keeps its own open or closed state for the menu. Picks are reported only as list positions, so
 * callers must map indices back to the order of the list they passed. The container is
 * transparent, so whatever lies behind the bar shows through.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.components.util.DropDownItem

/**
 * Top bar with an optional back arrow, a title after startContent, and a menu of dropdownItems;
 * picking one calls onMenuItemClick with its index.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneralToolbar(
    showBackButton: Boolean,
    title: String,
    modifier: Modifier = Modifier,
    dropdownItems: List<DropDownItem> = emptyList(),
    onMenuItemClick: (Int) -> Unit = {},
    onBackClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
    startContent: (@Composable () -> Unit)? = null
) {
    // The open state is remembered per composition, so it resets to closed if the toolbar leaves
    // the composition and comes back.
    var isDropDownOpen by remember { mutableStateOf(false) }
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 8 dp spacer after startContent is always added, so the title is indented by
                // 8 dp even when startContent is null.
                startContent?.invoke()
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = title)
            }
        },
        modifier = modifier,
        scrollBehavior = scrollBehavior,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
        navigationIcon = {
            if (showBackButton) {
                // Without showBackButton no navigation icon is composed, and onBackClick is never
                // called.
                IconButton(onClick = onBackClick) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(id = R.string.go_back)
                    )
                }
            }
        },
        actions = {
            if (dropdownItems.isNotEmpty()) {
                // An empty dropdownItems list hides both the menu button and the menu, so
                // onMenuItemClick can then never fire.
                IconButton(onClick = { isDropDownOpen = true }) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = stringResource(id = R.string.open_menu)
                    )
                }
                // Tapping outside or pressing back only closes the menu; onMenuItemClick is not
                // called.
                DropdownMenu(expanded = isDropDownOpen, onDismissRequest = { isDropDownOpen = false }) {
                    // The index reported is the item's position in dropdownItems. For example,
                    // with [Logout, Upload], tapping Upload calls onMenuItemClick(1) after the
                    // menu has already been set to closed.
                    dropdownItems.forEachIndexed { index, item ->
                        DropdownMenuItem(
                            text = { Text(text = item.title) },
                            leadingIcon = { Icon(imageVector = item.icon, contentDescription = null) },
                            onClick = {
                                isDropDownOpen = false
                                onMenuItemClick(index)
                            }
                        )
                    }
                }
            }
        }
    )
}
