/*
 * Exposes the app's vector drawables as icons. Each getter is @Composable because
 * ImageVector.vectorResource needs the composition's resources. So these can be read only inside
 * composable code, for example as the icon of GeneralFloatingActionButton or a DropDownItem.
 */
package app.kirin.tmsapp.core.presentation.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.kirin.tmsapp.R

val logoIcon: ImageVector
    @Composable
    get() = ImageVector.vectorResource(id = R.drawable.logo)

val logoutIcon: ImageVector
    @Composable
    get() = ImageVector.vectorResource(id = R.drawable.logout)

val searchIcon: ImageVector
    @Composable
    get() = ImageVector.vectorResource(id = R.drawable.search)

val uploadIcon: ImageVector
    @Composable
    get() = ImageVector.vectorResource(id = R.drawable.upload)

val analyticsIcon: ImageVector
    @Composable
    get() = ImageVector.vectorResource(id = R.drawable.analytics)
