/*
 * Supplies saved colors on demand: each invocation returns whatever list the view model's
 * getSavedColors gives at that moment.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class SavedColorsProvider(
    private val elkotrolViewModel: ElkotrolViewModel,
) : () -> List<Color> {
    override fun invoke(): List<Color> {
        return elkotrolViewModel.getSavedColors()
    }
}
