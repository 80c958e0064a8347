/*
 * Pairs an old Compose color with the color that replaces it.
 */
package com.solrolor.elkotrol.data

import androidx.compose.ui.graphics.Color

data class ReplacementColor(val oldColor: Color, val newColor: Color)
