/*
 * Adapts a LightTimingBundle callback so that each invocation hands the bundle unchanged to
 * sendElkSetTime, along with the Context captured at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SetTimeHandler(
    private val commandManager: LightCommandManager,
    private val context: Context,
) : (LightTimingBundle) -> Unit {
    override fun invoke(bundle: LightTimingBundle) {
        commandManager.sendElkSetTime(bundle, context)
    }
}
