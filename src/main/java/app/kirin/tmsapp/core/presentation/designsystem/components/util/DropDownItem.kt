/*
 * Holds one toolbar menu entry, an icon and a title; GeneralToolbar reports its list position when
 * tapped.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components.util

import androidx.compose.ui.graphics.vector.ImageVector

data class DropDownItem(
    val icon: ImageVector,
    val title: String
)
