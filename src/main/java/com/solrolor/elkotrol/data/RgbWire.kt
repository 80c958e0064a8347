/*
 * Wraps one WireType and derives, on each read, a Compose display color, a one-letter label and a
 * number for commands.
 */
package com.solrolor.elkotrol.data

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.data.enums.WireType

class RgbWire (val wireType: WireType) {
    val displayColor: Color
        get() {
            // This when must cover every WireType value, so adding a new one fails compilation
            // until it is mapped here and below.
            return when (wireType) {
                WireType.RED -> Color.Red
                WireType.GREEN -> Color.Green
                WireType.BLUE -> Color.Blue
            }
        }

    val displayLetter: String
        get() = wireType.toString()[0].toString()

    val wireIntForCommand: Int
        get() {
            return when (wireType) {
                WireType.RED -> 1
                WireType.GREEN -> 2
                WireType.BLUE -> 3
            }
        }

}
