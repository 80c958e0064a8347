/*
 * Draws one saved color as a 30dp square tile with 3dp rounded corners, placed inside a row.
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

internal class SavedColorButtonTile(
    private val modifier: Modifier,
    private val savedColor: Color
) {
        @Composable
        operator fun RowScope.invoke() {
        // size and clip are chained after the caller's modifier, so a size the caller already set
        // wins over 30dp, and clipping rounds the sized tile.
        AlphaTile(
            modifier = modifier
                .size(30.dp)
                .clip(RoundedCornerShape(3.dp)),
            selectedColor = savedColor
        )
        }
}
