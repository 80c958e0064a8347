/*
 * Forwards a brightness value, unchanged, to the light command manager together with the Context
 * captured at construction.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendBrightnessAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Int) -> Unit {
  override fun invoke(value: Int) {
    commandManager.sendBrightnessCommand(value, context)
  }
}
