/*
 * Forwards a mic EQ value, unchanged, to the light command manager with the Context captured at
 * construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendMicEqAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Int) -> Unit {
  override fun invoke(value: Int) {
    commandManager.sendMicEqCommand(value, context)
  }
}
