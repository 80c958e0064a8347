/*
 * Wraps a group of option controls in an outlined, rounded, raised card that fills the width and
 * centres its content in a padded column. ErrorCard reuses it and swaps only the container and
 * content colours for the theme's error pair. The caller's ColumnScope lambda becomes the Column's
 * content.
 */
package com.solrolor.elkotrol.ui.screens.devicecards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Card holding one group of controls of an option screen, centred in a column.
 */
@Composable
fun OptionSubItemCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.outlinedCardColors(),
    content: @Composable ColumnScope.() -> Unit
) {
    // Padding comes before fillMaxWidth, so the 8 dp acts as an outer margin and the card fills
    // the width that is left.
    OutlinedCard(
        modifier = modifier
            .padding(8.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // This uses a fresh Modifier, not the caller's, so caller modifiers shape only the card
        // and not its inner column.
        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

/**
 * An OptionSubItemCard in the theme's error colours, for a warning under the controls.
 */
@Composable
fun ErrorCard(errorText: @Composable ColumnScope.() -> Unit) = OptionSubItemCard(
    colors = CardDefaults.outlinedCardColors(
        containerColor = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer
    ),
    content = errorText
)
