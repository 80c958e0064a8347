package com.solrolor.elkotrol.bluetooth

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.lightstrip.ElkCommandProvider

/**
 * Builds command frames from plain channel values, in the ELK frame format.
 */
class CommandUtils {
    /**
     * Each channel is 0..255.
     */
    fun createColorCommand(red: Int, green: Int, blue: Int): ByteArray =
        ElkCommandProvider().makeColorCommand(Color(red, green, blue))
}
