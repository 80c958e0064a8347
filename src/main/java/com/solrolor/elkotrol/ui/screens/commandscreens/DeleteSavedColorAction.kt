/*
 * Ties one saved color to the delete callback, giving a no-argument action that deletes only that
 * color.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.ui.graphics.Color

private class DeleteSavedColorAction(
    private val deleteSavedColor: (Color) -> Unit,
    private val savedColor: Color
) : () -> Unit {
    override fun invoke() {
        deleteSavedColor(savedColor)
    }
}
