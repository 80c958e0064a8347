/*
 * Makes a click on a saved color both select it and send it as a color command.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.ui.graphics.Color

private class SavedColorClickAction(
    private val selectColor: (Color) -> Unit,
    private val savedColor: Color,
    private val sendColorCommand: (Color) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Selection runs before sending, so the selected color changes even if sending fails.
        selectColor(savedColor)
        sendColorCommand(savedColor)
    }
}
