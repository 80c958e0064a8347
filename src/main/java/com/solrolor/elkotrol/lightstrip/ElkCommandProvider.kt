/*
 * Builds the command frames for DOB and DOM strips. Every frame is nine bytes that start with 0x7e
 * and end with 0xef. The second and third bytes differ by action, and the values between them are
 * clamped or cut to one byte. The methods share no state.
 */
package com.solrolor.elkotrol.lightstrip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.TimingSyncBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection

class ElkCommandProvider : CoreCommandProvider {

    override fun makePowerCommand(isOn: Boolean): ByteArray {
        // The on/off value is written twice, at bytes 3 and 5: 0x01 for on and 0x00 for off.
        return byteArrayOf(
            0x7e, 0x04, 0x04, (if (isOn) 0x01 else 0x00).toByte(), 0x00,
            (if (isOn) 0x01 else 0x00).toByte(), 0xff.toByte(), 0x00, 0xef.toByte()
        )
    }

    override fun makeColorCommand(color: Color): ByteArray {
        // Byte 3 is fixed at 0b00000011, followed by red, green and blue taken from the ARGB int
        // with alpha dropped. For example, 0xFF336699 gives 0x33, 0x66 and 0x99.
        return byteArrayOf(
            0x7e,
            0x07,
            0x05,
            0b00000011,
            (color.toArgb() shr 16 and 0xFF).toByte(),
            (color.toArgb() shr 8 and 0xFF).toByte(),
            (color.toArgb() and 0xFF).toByte(),
            0x10,
            0xef.toByte()
        )
    }

    override fun makePatternCommand(patternIndex: Int): ByteArray {
        // The index is clamped to 0..28 and shifted by 128, so 5 goes out as 133 (0x85). Bytes 1–2
        // match makeMicEqCommand, and only byte 4 (0x03 here) tells the two frames apart.
        val safePattern = patternIndex.coerceIn(0..28)
        return byteArrayOf(
            0x7e, 0x05, 0x03, (safePattern + 128).toByte(), 0x03, 0xff.toByte(), 0xff.toByte(),
            0x00, 0xef.toByte()
        )
    }

    override fun makeSpeedCommand(speedPercentage: Int): ByteArray {
        return byteArrayOf(
            0x7e,
            0x04,
            0x02,
            speedPercentage.coerceIn(0..100).toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0x00,
            0xef.toByte()
        )
    }

    override fun makeBrightnessCommand(brightnessPercentage: Int): ByteArray {
        return byteArrayOf(
            0x7e,
            0x04,
            0x01,
            brightnessPercentage.coerceIn(0..100).toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0x00,
            0xef.toByte()
        )
    }

    override fun makeMicEqCommand(eqIndex: Int): ByteArray {
        // EQ values 0..3 become 128..131. Byte 4 is 0x04, where makePatternCommand puts 0x03.
        val safeIndex = eqIndex.coerceIn(0..3)
        return byteArrayOf(
            0x7e,
            0x05,
            0x03,
            (safeIndex + 128).toByte(),
            0x04,
            0xff.toByte(),
            0xff.toByte(),
            0x00,
            0xef.toByte()
        )
    }

    override fun makeMicSensitivityCommand(sensitivityPercentage: Int): ByteArray {
        return byteArrayOf(
            0x7e,
            0x04,
            0x06,
            sensitivityPercentage.coerceIn(0..100).toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0x00,
            0xef.toByte()
        )
    }

    override fun makeTimeSyncCommand(currentTime: TimingSyncBundle): ByteArray {
        // The weekday is sent one lower than given, so a currentWeekday of 1 goes out as 0. Unlike
        // the DMX frame, seconds are included.
        return byteArrayOf(
            0x7e,
            0x07,
            0x83.toByte(),
            currentTime.hour.toByte(),
            currentTime.minute.toByte(),
            currentTime.second.toByte(),
            (currentTime.currentWeekday - 1).toByte(),
            0xff.toByte(),
            0xef.toByte()
        )
    }

    override fun makeTimingSetCommand(
        lightTiming: LightTimingBundle,
        currentTime: TimingSyncBundle
    ): ByteArray {
        // Mode 1 becomes 0x00 and any other mode becomes 0x01. The weekday byte gets its top bit
        // set, so 0x05 goes out as 0x85.
        return byteArrayOf(
            0x7e,
            0x08,
            0x82.toByte(),
            lightTiming.hour.toByte(),
            lightTiming.minute.toByte(),
            0x00,
            (if (lightTiming.mode == 1) 0x00 else 0x01).toByte(),
            (lightTiming.packedWeekdays or 0x80).toByte(),
            0xef.toByte()
        )
    }

    override fun makeTimingClearCommand(lightTiming: LightTimingBundle): ByteArray {
        // Identical to makeTimingSetCommand except the weekday byte keeps its top bit as given, so
        // 0x05 stays 0x05.
        return byteArrayOf(
            0x7e,
            0x08,
            0x82.toByte(),
            lightTiming.hour.toByte(),
            lightTiming.minute.toByte(),
            0x00,
            (if (lightTiming.mode == 1) 0x00 else 0x01).toByte(),
            lightTiming.packedWeekdays.toByte(),
            0xef.toByte()
        )
    }

    override fun makeWireOrderChangeCommand(wireOrderSelection: WireOrderSelection): ByteArray {
        // Each wire is sent as its WireType ordinal plus one, so GREEN, RED, BLUE gives 2, 1, 3.
        // Reordering the enum therefore changes what is sent.
        return byteArrayOf(
            0x7e,
            0x06,
            0x81.toByte(),
            (wireOrderSelection.firstWire.ordinal + 1).toByte(),
            (wireOrderSelection.secondWire.ordinal + 1).toByte(),
            (wireOrderSelection.thirdWire.ordinal + 1).toByte(),
            0xff.toByte(),
            0x00,
            0xef.toByte()
        )
    }

    override fun makeMicPowerCommand(isOn: Boolean): ByteArray {
        // Byte 3 is 0x01 for on and 0x00 for off. Here this is a frame of its own, whereas the DMX
        // version reuses the EQ frame.
        return byteArrayOf(
            0x7e, 0x04, 0x07, (if (isOn) 0x01 else 0x00).toByte(), 0xff.toByte(),
            0xff.toByte(), 0xff.toByte(), 0x00, 0xef.toByte()
        )
    }

}
