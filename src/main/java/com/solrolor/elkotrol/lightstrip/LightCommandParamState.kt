/*
 * Holds an immutable set of light strip command settings, each with a default, so a caller can
 * build one with no arguments and change single fields through copy().
 */
package com.solrolor.elkotrol.lightstrip

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection
import com.solrolor.elkotrol.data.enums.WireType

/**
 * copy() passes lightTimingList on by reference, so copies share one State holder; only a
 * construction that leaves it out gets a fresh empty mutableStateOf.
 */
data class LightCommandParamState(
    val isPowerOn: Boolean = true,
    val color: Color = Color.White,
    val patternIndex: Int = 1,
    val speedPercentage: Int = 1,
    val brightnessPercentage: Int = 1,
    val isMicPowerOn: Boolean = false,
    val micEqIndex: Int = 1,
    val micSensitivity: Int = 1,

    val elkOnTime: LightTimingBundle = LightTimingBundle(),
    val elkOffTime: LightTimingBundle = LightTimingBundle(),
    val clearTime: LightTimingBundle = LightTimingBundle(),
    val lightTimingList: State<List<LightTimingBundle>> = mutableStateOf(listOf()),

    val wireOrderSelection: WireOrderSelection = WireOrderSelection(WireType.GREEN, WireType.RED, WireType.BLUE)
)
