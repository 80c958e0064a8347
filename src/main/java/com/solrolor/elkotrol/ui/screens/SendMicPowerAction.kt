/*
 * Forwards the mic on/off Boolean to the light command manager's mic power command, together with
 * the captured Context.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendMicPowerAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    commandManager.sendMicPowerCommand(value, context)
  }
}
