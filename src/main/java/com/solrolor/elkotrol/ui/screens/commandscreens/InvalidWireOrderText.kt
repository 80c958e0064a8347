/*
 * Provides the invalid wire order message that WireSelectionWarning hands to ErrorCard as its
 * errorText content.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solrolor.elkotrol.R

// error card content for an invalid wire order
internal val InvalidWireOrderText: @Composable ColumnScope.() -> Unit = @Composable {
    // stringResource reads the label for the current locale, and the text is centered.
    Text(
        stringResource(R.string.invalid_wire_order_label),
        textAlign = TextAlign.Center
    )
}
