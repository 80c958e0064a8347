/*
 * Forwards a mic sensitivity value, unchanged, to the light command manager together with the
 * captured Context.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendMicSensitivityAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Int) -> Unit {
  override fun invoke(value: Int) {
    commandManager.sendMicSensitivityCommand(value, context)
  }
}
