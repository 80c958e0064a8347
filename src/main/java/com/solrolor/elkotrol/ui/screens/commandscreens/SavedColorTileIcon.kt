/*
 * Draws a saved color as a small icon inside a row: a 30dp square tile with 3dp rounded corners.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.github.skydoves.colorpicker.compose.AlphaTile

internal class SavedColorTileIcon(
    private val modifier: Modifier,
    private val savedColor: Color
) {
        @Composable
        operator fun RowScope.invoke() {
        // The caller's modifier comes first in the chain, so a size it already set takes
        // precedence over 30dp before the corners are clipped.
        AlphaTile(
            modifier = modifier
                .size(30.dp)
                .clip(RoundedCornerShape(3.dp)),
            selectedColor = savedColor
        )
        }
}
