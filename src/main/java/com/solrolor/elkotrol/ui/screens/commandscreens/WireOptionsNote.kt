package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// list item showing the wire reorder note
internal val WireOptionsNote: @Composable LazyItemScope.() -> Unit = @Composable {
    // The LazyItemScope receiver means this only fits lazy list item content.
    WireReorderNoteCard()
}
