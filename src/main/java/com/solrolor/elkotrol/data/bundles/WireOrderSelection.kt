/*
 * Holds an ordered choice of three wire types plus an index, defaulting to green, blue, red.
 */
package com.solrolor.elkotrol.data.bundles

import com.solrolor.elkotrol.data.enums.WireType

data class WireOrderSelection(
    val firstWire: WireType = WireType.GREEN,
    val secondWire: WireType = WireType.BLUE,
    val thirdWire: WireType = WireType.RED,
    val dmxIndex: Int = 0
)
