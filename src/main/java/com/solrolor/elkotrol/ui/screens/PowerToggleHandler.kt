/*
 * Adapts a Boolean callback so that each call forwards the on/off flag unchanged to
 * sendPowerCommand, with the Context captured at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class PowerToggleHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        commandManager.sendPowerCommand(on, context)
    }
}
