/*
 * Adapts the view model's delete-all-saved-colors call into a plain no-argument callback object.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class DeleteColorsAction(
  private val elkotrolViewModel: ElkotrolViewModel
) : () -> Unit {
  override fun invoke() {
    elkotrolViewModel.deleteAllSavedColors()
  }
}
