/*
 * Plain JVM tests of the two frame builders, with no UI involved. ElkCommandProvider frames start
 * with 0x7e and end with 0xef. DmxCommandProvider frames start with 0x7b or 0x8b and end with
 * 0xbf. Inputs are chosen out of range on purpose, so the expected arrays show each builder's
 * clamping and packing. The shared now bundle feeds both time-sync frames and the DMX timing set
 * frame.
 */
package com.solrolor.elkotrol.lightstrip

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.bytes
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.TimingSyncBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection
import com.solrolor.elkotrol.data.enums.WireType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandFramesTest {
    /**
     * Monday and Wednesday on, Monday first, which packs to 0x05.
     */
    private val monWed = listOf(true, false, true, false, false, false, false)
    private val now = TimingSyncBundle(hour = 13, minute = 45, second = 9, currentWeekday = 3, timingListSize = 2)

    @Test
    fun elkFramesClampTheirValues() {
        val elk = ElkCommandProvider()
        // Colour 0xFF336699 lands as 0x33, 0x66, 0x99 from the fifth byte here, and from the
        // fourth byte in the DMX frame below.
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0x33, 0x66, 0x99, 0x10, 0xef), elk.makeColorCommand(Color(0xFF336699)))
        // Pattern 40 clamps to 28 and is sent as 0x80 + 28. Speed 150 clamps to 100, brightness -5
        // to 0, and mic EQ -1 to 0, which gives 0x80.
        assertArrayEquals(bytes(0x7e, 0x05, 0x03, 0x80 + 28, 0x03, 0xff, 0xff, 0x00, 0xef), elk.makePatternCommand(40))
        assertArrayEquals(bytes(0x7e, 0x04, 0x02, 100, 0xff, 0xff, 0xff, 0x00, 0xef), elk.makeSpeedCommand(150))
        assertArrayEquals(bytes(0x7e, 0x04, 0x01, 0, 0xff, 0xff, 0xff, 0x00, 0xef), elk.makeBrightnessCommand(-5))
        assertArrayEquals(bytes(0x7e, 0x05, 0x03, 0x80, 0x04, 0xff, 0xff, 0x00, 0xef), elk.makeMicEqCommand(-1))
        // currentWeekday 3 goes out as 2 in the ELK sync, while the DMX sync below sends 3
        // unchanged.
        assertArrayEquals(bytes(0x7e, 0x07, 0x83, 13, 45, 9, 2, 0xff, 0xef), elk.makeTimeSyncCommand(now))
        assertArrayEquals(
            bytes(0x7e, 0x06, 0x81, 3, 3, 1, 0xff, 0x00, 0xef),
            elk.makeWireOrderChangeCommand(WireOrderSelection(WireType.BLUE, WireType.BLUE, WireType.RED))
        )
    }

    @Test
    fun dmxFramesScaleAndPackTheirValues() {
        val dmx = DmxCommandProvider()
        assertArrayEquals(bytes(0x7b, 0xff, 0x07, 0x33, 0x66, 0x99, 0x00, 0xff, 0xbf), dmx.makeColorCommand(Color(0xFF336699)))
        assertArrayEquals(bytes(0x7b, 0xff, 0x04, 0x03, 0xff, 0xff, 0xff, 0xff, 0xbf), dmx.makePowerCommand(true))
        assertArrayEquals(bytes(0x7b, 0xff, 0x04, 0x02, 0xff, 0xff, 0xff, 0xff, 0xbf), dmx.makePowerCommand(false))
        // DMX pattern 300 comes out as 210, speed 101 as 100, and brightness 99 as 31 followed by
        // 99.
        assertArrayEquals(bytes(0x7b, 0xff, 0x03, 210, 0xff, 0xff, 0xff, 0xff, 0xbf), dmx.makePatternCommand(300))
        assertArrayEquals(bytes(0x7b, 0xff, 0x02, 100, 0x00, 0xff, 0xff, 0xff, 0xbf), dmx.makeSpeedCommand(101))
        assertArrayEquals(bytes(0x7b, 0xff, 0x01, 31, 99, 0x00, 0xff, 0xff, 0xbf), dmx.makeBrightnessCommand(99))
        // mic power is the EQ frame: on sends EQ 1, off EQ 0, which an EQ choice can't reach
        assertArrayEquals(bytes(0x7b, 0xff, 0x0b, 1, 0x00, 0xff, 0xff, 0xff, 0xbf), dmx.makeMicPowerCommand(true))
        assertArrayEquals(bytes(0x7b, 0xff, 0x0b, 0, 0x00, 0xff, 0xff, 0xff, 0xbf), dmx.makeMicPowerCommand(false))
        assertArrayEquals(bytes(0x7b, 0xff, 0x0b, 1, 0x00, 0xff, 0xff, 0xff, 0xbf), dmx.makeMicEqCommand(0))
        assertArrayEquals(bytes(0x7b, 0xff, 0x0c, 0, 0x00, 0xff, 0xff, 0xff, 0xbf), dmx.makeMicSensitivityCommand(-3))
        // The DMX sync puts weekday and list size before the hour and minute, the reverse of the
        // ELK frame's order.
        assertArrayEquals(bytes(0x7b, 0xff, 0x10, 3, 2, 0xff, 13, 45, 0xbf), dmx.makeTimeSyncCommand(now))
        assertArrayEquals(
            bytes(0x8b, 0x32, 1, 0x05, 7, 30, 13, 45, 0xbf),
            dmx.makeTimingSetCommand(LightTimingBundle(7, 30, monWed, 1, 2), now)
        )
        // A default LightTimingBundle clears to 0xff in every byte between the markers.
        assertArrayEquals(bytes(0x8b, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xbf), dmx.makeTimingClearCommand(LightTimingBundle()))
        assertArrayEquals(
            bytes(0x7b, 0xff, 0x05, 0x04, 0x00, 0xc8, 1, 0xff, 0xbf),
            dmx.makeWireOrderChangeCommand(WireOrderSelection(dmxIndex = 0))
        )
    }

    @Test
    fun weekdaysPackOnlyFromAFullWeek() {
        assertEquals(0x05, LightTimingBundle(weekdays = monWed).packedWeekdays)
        // A six-day list packs to 0, so only a full week sets any day bits.
        assertEquals(0, LightTimingBundle(weekdays = monWed.take(6)).packedWeekdays)
    }
}
