/*
 * Builds the command frames for DMX strips, each one a nine-byte array. Most frames start with
 * 0x7b 0xff, followed by a byte that differs per action, then the values padded with 0x00 or 0xff.
 * The timing frames start with 0x8b instead, and every frame ends with 0xbf.
 */
package com.solrolor.elkotrol.lightstrip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.TimingSyncBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection

class DmxCommandProvider : CoreCommandProvider {

    /**
     * Red, green and blue come from bits 16–23, 8–15 and 0–7 of the ARGB int, and alpha is
     * dropped. For example, 0xFF336699 gives 0x33, 0x66 and 0x99.
     */
    override fun makeColorCommand(color: Color): ByteArray {
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x07,
            (color.toArgb() shr 16 and 0xFF).toByte(),
            (color.toArgb() shr 8 and 0xFF).toByte(),
            (color.toArgb() and 0xFF).toByte(),
            0x00, 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makePatternCommand(patternIndex: Int): ByteArray {
        // Out-of-range indexes are clamped to 0 or 210. Values above 127 still fit because toByte
        // keeps the low eight bits, so 200 is sent as 0xC8.
        val safePattern = patternIndex.coerceIn(0..210)
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x03,
            safePattern.toByte(),
            0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makeSpeedCommand(speedPercentage: Int): ByteArray {
        val safeSpeedPercent = speedPercentage.coerceIn(0..100)
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x02, safeSpeedPercent.toByte(), 0x00,
            0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makeBrightnessCommand(brightnessPercentage: Int): ByteArray {
        val safeBrightnessPercent = brightnessPercentage.coerceIn(0..100)
        // Maps 0..100 percent onto 0..32 with integer division: 50 gives 16 and 99 gives 31. The
        // frame carries both this scaled value and the raw percent.
        val dmxBrightness = (32 * safeBrightnessPercent) / 100
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x01, dmxBrightness.toByte(),
            safeBrightnessPercent.toByte(), 0x00, 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makePowerCommand(isOn: Boolean): ByteArray {
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x04,
            (if (isOn) 0x03 else 0x02).toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makeMicPowerCommand(isOn: Boolean): ByteArray {
        // Off is EQ 0, below the 1..255 that makeMicEqCommand keeps to, so byte 3 is set after it.
        return makeMicEqCommand(1).also { it[3] = (if (isOn) 1 else 0).toByte() }
    }

    override fun makeMicEqCommand(eqIndex: Int): ByteArray {
        // An index of 0 or below is sent as 1, and 255 goes out as 0xFF.
        val safeEqIndex = eqIndex.coerceIn(1..255)
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x0b, safeEqIndex.toByte(),
            0x00, 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makeMicSensitivityCommand(sensitivityPercentage: Int): ByteArray {
        val safeSensitivityPercent = sensitivityPercentage.coerceIn(0..100)
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x0c, safeSensitivityPercent.toByte(),
            0x00, 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    /**
     * No seconds are sent. Weekday and timingListSize come before a 0xff filler, and hour and
     * minute come after it, each cut to its low eight bits.
     */
    override fun makeTimeSyncCommand(currentTime: TimingSyncBundle): ByteArray {
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x10,
            currentTime.currentWeekday.toByte(),
            currentTime.timingListSize.toByte(),
            0xff.toByte(),
            currentTime.hour.toByte(),
            currentTime.minute.toByte(),
            0xbf.toByte()
        )
    }

    override fun makeTimingSetCommand(
        lightTiming: LightTimingBundle,
        currentTime: TimingSyncBundle
    ): ByteArray {
        // Sends the timer's own hour and minute first and then the current hour and minute. Byte 1
        // packs the current weekday together with the timer's list position.
        return byteArrayOf(
            0x8b.toByte(),
            packWeekdayWithPosition(
                currentDay = currentTime.currentWeekday,
                position = lightTiming.listPosition
            ).toByte(),
            lightTiming.mode.toByte(),
            lightTiming.packedWeekdays.toByte(),
            lightTiming.hour.toByte(),
            lightTiming.minute.toByte(),
            currentTime.hour.toByte(),
            currentTime.minute.toByte(),
            0xbf.toByte()
        )
    }

    override fun makeTimingClearCommand(lightTiming: LightTimingBundle): ByteArray {
        // The frame is the same for every lightTiming: 0x8b, then seven 0xff bytes, then 0xbf.
        return byteArrayOf(
            0x8b.toByte(),
            0xff.toByte(), 0xff.toByte(),
            0xff.toByte(), 0xff.toByte(), 0xff.toByte(),
            0xff.toByte(), 0xff.toByte(), 0xbf.toByte()
        )
    }

    override fun makeWireOrderChangeCommand(wireOrderSelection: WireOrderSelection): ByteArray {
        // Indexes outside 1..6 are clamped to the nearer end.
        val safeDmxIndex = wireOrderSelection.dmxIndex.coerceIn(1..6)
        return byteArrayOf(
            0x7b, 0xff.toByte(), 0x05, 0x04,
            0x00, 0xc8.toByte(),
            safeDmxIndex.toByte(),
            0xff.toByte(), 0xbf.toByte()
        )
    }


    private fun packWeekdayWithPosition(currentDay: Int, position: Int): Int {
        // The day goes in the upper four bits and the position in the lower four, so day 3 with
        // position 2 gives 0x32.
        val shiftedDay = currentDay shl 4
        return shiftedDay or position
    }


}
