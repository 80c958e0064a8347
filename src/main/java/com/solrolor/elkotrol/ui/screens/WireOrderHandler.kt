/*
 * Adapts a WireOrderSelection callback so that each selection goes unchanged to
 * sendWireOrderSelection, together with the Context captured when the handler was created.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.data.bundles.WireOrderSelection
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class WireOrderHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (WireOrderSelection) -> Unit {
    override fun invoke(selection: WireOrderSelection) {
        commandManager.sendWireOrderSelection(selection, context)
    }
}
