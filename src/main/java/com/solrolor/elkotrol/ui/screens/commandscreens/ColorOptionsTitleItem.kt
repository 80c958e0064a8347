/*
 * Shows the colour card's heading as a lazy-list item, using a string resource drawn in the
 * theme's primary color at 20sp.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrolor.elkotrol.R

internal class ColorOptionsTitleItem(private val modifier: Modifier) {
        @Composable
        operator fun LazyItemScope.invoke() {
        // The caller's modifier is extended with 8dp padding on the start, top and end only, so no
        // bottom padding is added below the heading.
        Text(
            text = stringResource(R.string.colour_card_title),
            modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
            style = TextStyle(color = MaterialTheme.colorScheme.primary, fontSize = 20.sp),
            )
        }
}
