/*
 * Draws PowerButtonsCard, enabled by the current isCommandEnabled flag, with its Boolean callback
 * wired to a new PowerToggleHandler built from the stored command manager and Context.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solrolor.elkotrol.lightstrip.LightCommandManager
import com.solrolor.elkotrol.ui.model.ElkotrolUiState
import com.solrolor.elkotrol.ui.screens.devicecards.PowerButtonsCard

internal class PowerButtonsContent(
    private val elkotrolUiState: State<ElkotrolUiState>,
    private val commandManager: LightCommandManager,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        // Reading value here makes Compose recompose this content whenever the UI state changes,
        // so the card's enabled flag stays current.
        val state = elkotrolUiState.value
        PowerButtonsCard(
            state.isCommandEnabled,
            PowerToggleHandler(commandManager, context),
        )
    }
}
