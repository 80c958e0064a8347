/*
 * A no-argument callback that asks the view model to switch to ElkScreen.MIC each time it runs.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class MicScreenAction(
    private val elkotrolViewModel: ElkotrolViewModel,
) : () -> Unit {
    override fun invoke() {
        elkotrolViewModel.setElkScreen(ElkScreen.MIC)
    }
}
