/*
 * Supplies the set wire order button label, typed as a RowScope lambda for a button's content
 * slot.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

// set wire order button
internal val WireOrderButtonContent: @Composable RowScope.() -> Unit = @Composable {
    // A plain Text with default styling, with its words taken from string resources.
    Text(stringResource(R.string.set_wire_order_button))
}
