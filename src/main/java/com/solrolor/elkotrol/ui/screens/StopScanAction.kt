/*
 * A no-argument callback that calls the view model's stopScan each time it runs, passing the
 * Context given at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class StopScanAction(
    private val elkotrolViewModel: ElkotrolViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        elkotrolViewModel.stopScan(context)
    }
}
