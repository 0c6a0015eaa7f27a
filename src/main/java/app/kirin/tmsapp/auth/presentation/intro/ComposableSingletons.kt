package app.kirin.tmsapp.auth.presentation.intro

import androidx.compose.runtime.Composable

/**
 * Each lambda here is created once and reused wherever it is referenced.
 */
internal object ComposableSingletons {
    // Intro screen with a default state and a no-op action handler
    val previewContent: @Composable (() -> Unit) = {
        IntroScreen(IntroState(), {})
    }
}
