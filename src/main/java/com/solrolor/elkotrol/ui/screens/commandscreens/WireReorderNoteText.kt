/*
 * Provides the centered wire order instructions, typed as a ColumnScope lambda so a column-based
 * card can place it as content.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solrolor.elkotrol.R

// wire order instructions text
internal val WireReorderNoteText: @Composable ColumnScope.() -> Unit = @Composable {
    // labelLarge from the current MaterialTheme sets the style, so the text follows theme
    // typography changes.
    Text(
        stringResource(R.string.wire_order_instructions_label),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge
    )
}
