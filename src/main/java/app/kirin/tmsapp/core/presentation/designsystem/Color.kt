/*
 * Holds the five base colours; the dark scheme in Theme builds every role it sets from them.
 */
package app.kirin.tmsapp.core.presentation.designsystem

import androidx.compose.ui.graphics.Color

val runiqueGreen = Color(0xFF7FE2A5)
val runiqueBlack = Color(0xFF121211)
val runiqueDarkGray = Color(0xFF1F2321)
val runiqueGray = Color(0xFF9D9D9D)
val runiqueWhite = Color(0xFFFFFFFF)
