/*
 * Returns a no-argument lambda that passes the captured selectedColor to saveColor when invoked.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.ui.graphics.Color

fun saveSelectedColorAction(
    selectedColor: Color,
    saveColor: (Color) -> Unit
) = { saveColor(selectedColor) }
