/*
 * A no-argument callback that asks the command manager to send a time sync each time it runs,
 * passing the captured Context.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class TimeSyncAction(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        commandManager.sendTimeSyncCommand(context)
    }
}
