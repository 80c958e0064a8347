/*
 * Turns a chosen Color into a color command sent through the light command manager, using the
 * Context captured when this action was built.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.solrolor.elkotrol.lightstrip.LightCommandManager

internal class SendColorCommandAction(
  private val commandManager: LightCommandManager,
  private val context: Context
) : (Color) -> Unit {

  override fun invoke(value: Color) {
    commandManager.sendColorCommand(value, context)
  }
}
