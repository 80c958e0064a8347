/*
 * Draws the replace-colour icon as a 30 dp filled AddCircleOutline. The RowScope receiver limits
 * it to row content.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrolor.elkotrol.R

/**
 * Same icon and content description as SaveColorIcon, so screen readers announce both identically.
 */
@Composable
fun RowScope.ReplaceColorIcon(modifier: Modifier) {
    // The size is chained after the caller's modifier, so a size already set there wins over the
    // 30 dp.
    Icon(
        imageVector = Icons.Filled.AddCircleOutline,
        contentDescription = stringResource(R.string.save_colour_icon_description),
        modifier = modifier.size(30.dp)
    )
}
