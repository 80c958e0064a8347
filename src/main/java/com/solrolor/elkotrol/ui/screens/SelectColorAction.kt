/*
 * Adapts the view model's color selection into a (Color) -> Unit callback and forwards the chosen
 * color unchanged.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.ui.graphics.Color

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class SelectColorAction(
  private val elkotrolViewModel: ElkotrolViewModel
) : (Color) -> Unit {
  override fun invoke(value: Color) {
    elkotrolViewModel.selectColor(value)
  }
}
