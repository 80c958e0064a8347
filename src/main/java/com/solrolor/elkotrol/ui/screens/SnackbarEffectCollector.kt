/*
 * Collects a flow of nullable Ints and shows each non-null one as a snackbar message.
 */
package com.solrolor.elkotrol.ui.screens

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.solrolor.elkotrol.ui.model.ElkotrolViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarEffectCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val elkotrolViewModel: ElkotrolViewModel,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
      // Null means there is nothing to show, so it is skipped and the state is not reset.
      value?.let {
        // The Int is resolved as a string resource id.
        val message = context.getString(value)
        snackbarHostState.showSnackbar(message)
        // Runs only after showSnackbar returns, because that call suspends while the snackbar is
        // shown.
        elkotrolViewModel.resetSnackbarState()
      }
    }
}
