package com.solrolor.elkotrol.data

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * As a data class, equality compares clickCallback by lambda reference.
 */
data class OptionScreenData(
    val titleResourceId: Int,
    val descriptionResourceId: Int,
    val icon: ImageVector,
    val clickCallback: () -> Unit
)
