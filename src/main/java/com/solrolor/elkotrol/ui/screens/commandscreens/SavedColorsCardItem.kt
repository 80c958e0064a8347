/*
 * Shows the saved colors card as a lazy-list item. It passes through the callbacks that save,
 * replace, delete, select and send colors, along with the current selection, the enabled flag and
 * the modifier.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.data.ReplacementColor

private class SavedColorsCardItem(
    private val saveColor: (Color) -> Unit,
    private val replaceSavedColor: (ReplacementColor) -> Unit,
    private val deleteSavedColor: (Color) -> Unit,
    private val getSavedColors: () -> List<Color>,
    private val selectColor: (Color) -> Unit,
    private val selectedColor: Color,
    private val sendColorCommand: (Color) -> Unit,
    private val isCommandEnabled: Boolean,
    private val modifier: Modifier
) {
        @Composable
        operator fun LazyItemScope.invoke() {
        // getSavedColors is called on each composition of this item, so the card gets a list read
        // at that moment rather than one captured when the item was built.
        SavedColorsCard(
            saveColor,
            replaceSavedColor,
            deleteSavedColor,
            getSavedColors(),
            selectColor,
            selectedColor,
            sendColorCommand,
            isCommandEnabled,
            modifier
        )
        }
}
