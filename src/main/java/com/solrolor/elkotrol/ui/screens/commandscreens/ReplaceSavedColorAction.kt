/*
 * Builds a no-argument lambda that, when invoked, calls replaceSavedColor with a ReplacementColor
 * pairing the saved colour and the selected colour.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.data.ReplacementColor

fun replaceSavedColorAction(
    savedColor: Color,
    selectedColor: Color,
    replaceSavedColor: (ReplacementColor) -> Unit
) = { replaceSavedColor(ReplacementColor(savedColor, selectedColor)) }
