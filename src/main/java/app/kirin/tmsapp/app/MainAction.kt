/*
 * Marker type for main-screen user actions; no variants are declared.
 */
package app.kirin.tmsapp.app

sealed interface MainAction
