/*
 * Turns a brightness Int callback into a call to sendBrightnessCommand, passing the value
 * unchanged with the Context given at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class BrightnessChangeHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (Int) -> Unit {
    override fun invoke(brightness: Int) {
        commandManager.sendBrightnessCommand(brightness, context)
    }
}
