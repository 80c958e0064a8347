/*
 * Lets a Color callback delete a saved color by handing each Color it receives straight to the
 * view model's deleteSavedColor.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class DeleteColorHandler(
    private val elkotrolViewModel: ElkotrolViewModel,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        elkotrolViewModel.deleteSavedColor(color)
    }
}
