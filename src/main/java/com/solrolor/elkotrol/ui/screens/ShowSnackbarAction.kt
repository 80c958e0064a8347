/*
 * Adapts the view model's showSnackbar call into an (Int) -> Unit callback that forwards the value
 * unchanged.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class ShowSnackbarAction(
  private val elkotrolViewModel: ElkotrolViewModel
) : (Int) -> Unit {
  override fun invoke(value: Int) {
    elkotrolViewModel.showSnackbar(value)
  }
}
