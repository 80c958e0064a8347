/*
 * Adapts the view model's friendly-name clearing into a plain no-argument callback object.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class ClearNamesAction(
  private val elkotrolViewModel: ElkotrolViewModel
) : () -> Unit {
  override fun invoke() {
    elkotrolViewModel.clearElkFriendlyNames()
  }
}
