// Replacement for com.commandiron.wheel_picker_compose, which no registry here serves: a wheel
// of texts that snaps to one row and reports the row it settled on. Written from the app's calls.
package com.commandiron.wheel_picker_compose.core

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Shows rowCount rows with the selected text in the middle one. When a scroll ends, the index of
 * the middle row goes to onScrollFinished; a non-null answer moves the wheel to that index.
 */
@Composable
fun WheelTextPicker(
    texts: List<String>,
    size: DpSize,
    startIndex: Int = 0,
    rowCount: Int = 3,
    onScrollFinished: (snappedIndex: Int) -> Int?,
) {
    val listState = rememberLazyListState(startIndex)
    val currentOnScrollFinished by rememberUpdatedState(onScrollFinished)
    val rowHeight = size.height / rowCount
    // Blank rows above and below let the first and the last text reach the middle row.
    val blankRows = rowCount / 2

    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress to listState.firstVisibleItemIndex }
            .filter { (isScrolling, _) -> !isScrolling }
            .map { (_, index) -> index }
            .distinctUntilChanged()
            .drop(1)
            .collect { index ->
                currentOnScrollFinished(index)?.let { listState.scrollToItem(it) }
            }
    }

    LazyColumn(
        modifier = Modifier.size(size),
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(listState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(texts.size + 2 * blankRows) { row ->
            Box(Modifier.fillMaxWidth().height(rowHeight), contentAlignment = Alignment.Center) {
                texts.getOrNull(row - blankRows)?.let {
                    Text(it, style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
}
