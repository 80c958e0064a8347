package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solrolor.elkotrol.ui.screens.devicecards.ErrorCard

// list item showing the invalid wire order error card
internal val WireSelectionWarning: @Composable LazyItemScope.() -> Unit = @Composable {
    // ErrorCard runs this ColumnScope lambda as errorText and provides its receiver.
    ErrorCard(
        errorText = InvalidWireOrderText
    )
}
