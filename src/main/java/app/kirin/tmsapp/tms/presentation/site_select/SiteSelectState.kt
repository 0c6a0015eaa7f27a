/*
 * Holds screen state, which starts not loading, with no sites, nothing selected and an empty
 * search field. The TextFieldState keeps the search text itself.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import androidx.compose.foundation.text.input.TextFieldState
import app.kirin.tmsapp.tms.presentation.models.SiteUi

data class SiteSelectState(
    val isLoading: Boolean = false,
    val sites: List<SiteUi> = emptyList(),
    val selectedSite: SiteUi? = null,
    val searchText: TextFieldState = TextFieldState()
)
