/*
 * Packages up-navigation as a callback that gives navigateUp the context, the current screen and a
 * screen-setting callback.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import androidx.compose.runtime.State

import com.solrolor.elkotrol.ui.model.ElkotrolUiState
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

internal class NavigateUpAction(
  private val context: Context,
  private val elkotrolUiState: State<ElkotrolUiState>,
  private val elkotrolViewModel: ElkotrolViewModel
) : () -> Unit {
  override fun invoke() {
    // Reading the state's value here gets the screen that is current at each call, not the one at
    // construction.
    navigateUp(context,
      elkotrolUiState.value.currentElkScreen,
      SetElkScreenCallback(elkotrolViewModel))
  }
}
