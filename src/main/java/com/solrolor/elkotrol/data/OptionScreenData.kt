package com.solrolor.elkotrol.data

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * As a data class, equality compares navAction by lambda reference.
 */
data class OptionScreenData(
    val titleResource: Int,
    val descriptionResource: Int,
    val imageVector: ImageVector,
    val navAction: () -> Unit
)
