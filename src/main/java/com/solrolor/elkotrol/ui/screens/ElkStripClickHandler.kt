/*
 * Routes a strip selection callback to the view model, passing each ElkStrip it receives to
 * elkStripOnClick unchanged.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class ElkStripClickHandler(
    private val elkotrolViewModel: ElkotrolViewModel,
) : (ElkStrip) -> Unit {
    override fun invoke(strip: ElkStrip) {
        elkotrolViewModel.elkStripOnClick(strip)
    }
}
