/*
 * Adapts a LightTimingBundle callback so that each invocation hands the bundle unchanged to
 * sendElkClearTime, along with the Context captured at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class ClearTimeHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (LightTimingBundle) -> Unit {
    override fun invoke(bundle: LightTimingBundle) {
        commandManager.sendElkClearTime(bundle, context)
    }
}
