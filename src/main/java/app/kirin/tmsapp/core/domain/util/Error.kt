package app.kirin.tmsapp.core.domain.util

/**
 * Marker for every error a Result can carry.
 */
interface Error
