/*
 * Shows the brightness slider card as a lazy-list item, passing on the enabled flag and the
 * callback that sends integer brightness values.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ColorOptionsBrightnessItem(
    private val isCommandEnabled: Boolean,
    private val sendBrightnessCommand: (Int) -> Unit
) {
        @Composable
        operator fun LazyItemScope.invoke() {
        BrightnessSliderCard(isCommandEnabled, sendBrightnessCommand)
        }
}
