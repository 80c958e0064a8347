/*
 * Adapts an Int speed callback so that each value is forwarded unchanged to sendSpeedCommand, with
 * the Context captured at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SpeedChangeHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (Int) -> Unit {
    override fun invoke(speed: Int) {
        commandManager.sendSpeedCommand(speed, context)
    }
}
