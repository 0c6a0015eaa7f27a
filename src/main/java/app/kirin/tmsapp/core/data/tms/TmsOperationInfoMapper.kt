/*
 * Converts an operation record between its domain type and its serializable storage form, so it
 * can be written as JSON and read back. Both functions copy the same seven fields by name.
 */
package app.kirin.tmsapp.core.data.tms

import app.kirin.tmsapp.tms.domain.TmsOperationInfo

fun TmsOperationInfo.toTmsOperationInfoSerializable(): TmsOperationInfoSerializable = TmsOperationInfoSerializable(
    projectId = projectId,
    siteId = siteId,
    siteUuid = siteUuid,
    facilityId = facilityId,
    facilityUuid = facilityUuid,
    checkpointId = checkpointId,
    flashMode = flashMode,
)

/**
 * A field added to either type must be copied in both functions, or it is dropped on save or load.
 */
fun TmsOperationInfoSerializable.toTmsOperationInfo(): TmsOperationInfo = TmsOperationInfo(
    projectId = projectId,
    siteId = siteId,
    siteUuid = siteUuid,
    facilityId = facilityId,
    facilityUuid = facilityUuid,
    checkpointId = checkpointId,
    flashMode = flashMode,
)
