/*
 * Forwards a pattern value, unchanged, to the light command manager's pattern command together
 * with the captured Context.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendPatternAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Int) -> Unit {
  override fun invoke(value: Int) {
    commandManager.sendPatternCommand(value, context)
  }
}
