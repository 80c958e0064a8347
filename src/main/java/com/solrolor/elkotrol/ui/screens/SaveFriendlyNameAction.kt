/*
 * Adapts the view model's friendly-name saving into a (String) -> Unit callback and passes the
 * name unchanged.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class SaveFriendlyNameAction(
  private val elkotrolViewModel: ElkotrolViewModel
) : (String) -> Unit {
  override fun invoke(name: String) {
    elkotrolViewModel.saveElkFriendlyName(name)
  }
}
