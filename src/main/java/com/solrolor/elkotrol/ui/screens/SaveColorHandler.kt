/*
 * A Color callback that hands each color it receives, unchanged, to the view model's saveColor.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class SaveColorHandler(
    private val elkotrolViewModel: ElkotrolViewModel,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        elkotrolViewModel.saveColor(color)
    }
}
