/*
 * Maps a domain Site to SiteUi; a null uuid or finishedAt becomes an empty string, otherwise
 * finishedAt passes through toInstant() and its string form.
 */
package app.kirin.tmsapp.tms.presentation.models

import app.kirin.tmsapp.tms.domain.Site

fun Site.toSiteUi() = SiteUi(
    id = this.id.toString(),
    uuid = this.uuid ?: "",
    name = this.name,
    code = this.code,
    finishedAt = this.finishedAt?.toInstant()?.toString() ?: "",
)
