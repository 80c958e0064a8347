/*
 * Adapts the view model's screen setter into an (ElkScreen) -> Unit callback, the form that
 * NavigateUpAction hands to navigateUp.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class SetElkScreenCallback(
    private val elkotrolViewModel: ElkotrolViewModel,
) : (ElkScreen) -> Unit {
    override fun invoke(screen: ElkScreen) {
      elkotrolViewModel.setElkScreen(screen)
    }
}
