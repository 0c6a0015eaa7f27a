/*
 * Lists what the user can do on the site-selection screen. Only OnSiteClick carries data, the
 * chosen SiteUi.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import app.kirin.tmsapp.tms.presentation.models.SiteUi

sealed interface SiteSelectAction {
    data object OnBackClick : SiteSelectAction
    data class OnSiteClick(val siteUi: SiteUi) : SiteSelectAction
    data object OnAddClick : SiteSelectAction
    data object OnLogoutClick : SiteSelectAction
}
