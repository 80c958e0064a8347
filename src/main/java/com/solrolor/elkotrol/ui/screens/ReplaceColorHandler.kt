/*
 * Lets a ReplacementColor callback update the saved colors by passing each replacement unchanged
 * to the view model's replaceSavedColor.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.data.ReplacementColor
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class ReplaceColorHandler(
    private val elkotrolViewModel: ElkotrolViewModel,
) : (ReplacementColor) -> Unit {
    override fun invoke(replacement: ReplacementColor) {
        elkotrolViewModel.replaceSavedColor(replacement)
    }
}
