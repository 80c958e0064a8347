/*
 * Draws the filled delete icon at a fixed 30 dp size, with a localized content description for
 * accessibility.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrolor.elkotrol.R

@Composable
fun RowScope.DeleteColorIcon(modifier: Modifier) {
    // The 30 dp size is chained after the caller's modifier rather than replacing it, so padding
    // or click handling passed in still applies; nothing from RowScope is used.
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = stringResource(R.string.delete_colour_icon_description),
        modifier = modifier.size(30.dp)
    )
}
