/*
 * Abstracts suspending read and write of one nullable TmsOperationInfo value.
 */
package app.kirin.tmsapp.tms.domain

interface OperationStorage {
    suspend fun get(): TmsOperationInfo?
    suspend fun set(info: TmsOperationInfo?)
}
