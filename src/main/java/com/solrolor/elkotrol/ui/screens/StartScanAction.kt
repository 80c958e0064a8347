/*
 * Starts a scan through the view model and passes along the Context captured when this action was
 * built.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class StartScanAction(
  private val elkotrolViewModel: ElkotrolViewModel,
  private val context: Context
) : () -> Unit {
  override fun invoke() {
    elkotrolViewModel.startScan(context)
  }
}
