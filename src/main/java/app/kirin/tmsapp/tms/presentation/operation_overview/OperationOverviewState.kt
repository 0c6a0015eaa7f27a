/*
 * Holds the operation overview screen's loading flag, selected project, site, facility, checkpoint
 * and photos, defaulting to no-argument instances and an empty list.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

import app.kirin.tmsapp.tms.presentation.models.CheckpointUi
import app.kirin.tmsapp.tms.presentation.models.FacilityUi
import app.kirin.tmsapp.tms.presentation.models.PhotoUi
import app.kirin.tmsapp.tms.presentation.models.ProjectUi
import app.kirin.tmsapp.tms.presentation.models.SiteUi

/**
 * The four var fields can be reassigned in place, while isLoading and photos change only through
 * copy.
 */
data class OperationOverviewState(
    val isLoading: Boolean = false,
    var project: ProjectUi = ProjectUi(),
    var site: SiteUi = SiteUi(),
    var facility: FacilityUi = FacilityUi(),
    var checkpoint: CheckpointUi = CheckpointUi(),
    val photos: List<PhotoUi> = emptyList()
)
