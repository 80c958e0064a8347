/*
 * Holds one immutable snapshot of the UI's data: found strips, saved colors, patterns, the
 * selected color, the current screen and strip name, and scan and command flags. The defaults
 * describe a fresh start on the scan screen.
 */
package com.solrolor.elkotrol.ui.model

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.data.ElkFriendlyNames
import com.solrolor.elkotrol.ui.screens.ElkScreen
import com.solrolor.elkotrol.utils.SaveColorUtils

/**
 * As a data class, it is changed by making a new value with copy(), and equality compares every
 * field.
 */
data class ElkotrolUiState(
    val elkFriendlyNames: ElkFriendlyNames = ElkFriendlyNames(mapOf("" to "")),
    val savedColors: SaveColorUtils.SavedColors = SaveColorUtils.SavedColors(listOf()),
    val elkStripList: List<ElkStrip> = listOf(),
    val patternList: List<String> = listOf(),
    val selectedColor: Color = Color.White,
    val currentElkScreen: ElkScreen = ElkScreen.SCAN,
    val currentStripName: String = "ELK-BLEDOM",
    val isCommandEnabled: Boolean = true,
    val isScanning: Boolean = false,
    val lastScanTimeStamp: Long = 0,
    val isGdprArea: Boolean = false,
    val triggerEmission: Boolean = false,
)
