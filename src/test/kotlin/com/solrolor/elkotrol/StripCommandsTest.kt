/*
 * UI tests that press the controls on each option card of an opened strip and check the exact
 * frames the strip records. Each press is followed by harness.pass(0) so the write lands, and
 * presses on one strip are spaced by harness.pass(1750) for the cooldown. Wheels are moved with
 * slow swipes whose length decides where they settle. The timing list test drives the view model's
 * lightCommandManager directly. ELK-BLEDOM frames start with 0x7e and end with 0xef. LEDDMX-00
 * frames start with 0x7b or 0x8b and end with 0xbf.
 */
package com.solrolor.elkotrol

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.assertCountEquals
import androidx.lifecycle.ViewModelProvider
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StripCommandsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)

    /**
     * Several cards share labels such as Send, Set, Clear or ON, so the node is picked by index,
     * and pass(0) lets the write reach the strip.
     */
    private fun clickNth(text: String, index: Int) {
        compose.onAllNodesWithText(text)[index].performClick()
        harness.pass(0)
    }

    /** Swipes a wheel up slowly by the given distance, so it settles rows further on. */
    private fun swipeWheel(firstText: String, distance: Float) {
        // Finds the wheel by its first row while excluding any node that also holds the Pattern
        // title, so only the wheel and not an enclosing node is swiped. The swipe runs from
        // distance/2 below centre to distance/2 above it over 1500 ms.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(firstText)) and !hasAnyDescendant(hasText("Pattern")))
            .performTouchInput { swipeUp(centerY + distance / 2, centerY - distance / 2, 1500) }
        compose.waitForIdle()
    }

    @Test
    fun patternWheelSpeedAndBrightnessReachTheStrip() {
        val strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Pattern")
        // CommandFramesTest shows the ELK pattern byte as 0x80 plus the pattern index, so the 0x82
        // expected here means a 68-pixel swipe settles the wheel on index 2.
        swipeWheel("Static Red", 68f)
        clickNth("Send", 0)
        assertArrayEquals(bytes(0x7e, 0x05, 0x03, 0x82, 0x03, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
        harness.pass(1750)
        // Slider 0 feeds the 0x02 frame, the one makeSpeedCommand builds, and 55.2 arrives as 55.
        harness.setSlider(0, 55.2f)
        clickNth("Send", 1)
        assertArrayEquals(bytes(0x7e, 0x04, 0x02, 55, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
        harness.pass(1750)
        harness.setSlider(1, 20f)
        clickNth("Send", 2)
        assertArrayEquals(bytes(0x7e, 0x04, 0x01, 20, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
    }

    @Test
    fun dmxStripGetsItsOwnPatternListAndFrames() {
        val strip = harness.openStrip("LEDDMX-00", "BE:FF:20:00:00:03", "Pattern")
        compose.onNodeWithText("Forward Dreaming").assertIsDisplayed()
        // On LEDDMX-00 the wheel is found by its Off row, and a 38-pixel swipe leads to pattern
        // byte 1 in the frame below.
        swipeWheel("Off", 38f)
        clickNth("Send", 0)
        assertArrayEquals(bytes(0x7b, 0xff, 0x03, 0x01, 0xff, 0xff, 0xff, 0xff, 0xbf), strip.frames.single())
    }

    @Test
    fun timingSyncsTheClockAndSetsAndClearsTheSchedules() {
        val strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Timing")
        // hour, minute and weekday - 1 of the phone's clock, read before or after the click
        val clock = { Calendar.getInstance().run { listOf(get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE), get(Calendar.DAY_OF_WEEK) - 1) } }
        val before = clock()
        harness.click("Sync light time")
        harness.pass(0)
        val sync = strip.frames.single()
        assertArrayEquals(bytes(0x7e, 0x07, 0x83), sync.copyOfRange(0, 3))
        // The frame's hour, minute and weekday must match one of the two clock readings, so a
        // minute turning over during the click does not fail the test.
        assertTrue(listOf(sync[3].toInt(), sync[4].toInt(), sync[6].toInt()) in listOf(before, clock()))

        // on schedule: Monday and Wednesday at 02:01; off schedule: Sunday at 00:00
        harness.pass(1750)
        // There are seven toggles per schedule, in Monday-to-Sunday order, so 0 and 2 are the on
        // schedule's Monday and Wednesday and 13 is the off schedule's Sunday.
        val days = compose.onAllNodes(isToggleable())
        days[0].performClick()
        days[2].performClick()
        days[13].performClick()
        // Hour and minute wheels are found by a 00 row, excluding the node that also holds the
        // Timing title.
        val wheels = compose.onAllNodes(
            hasScrollToIndexAction() and hasAnyDescendant(hasText("00")) and !hasAnyDescendant(hasText("Timing"))
        )
        // A 44-pixel swipe puts the hour wheel on 02 and a 24-pixel one puts the minute wheel on
        // 01, the 2 and 1 in the Set frame below.
        wheels[0].performTouchInput { swipeUp(centerY + 44, centerY - 44, 1500) }
        wheels[1].performTouchInput { swipeUp(centerY + 24, centerY - 24, 1500) }
        compose.waitForIdle()
        clickNth("Set", 0)
        // Set and Clear send the same frame except for 0x85 against 0x05. 0x05 is the
        // packedWeekdays value CommandFramesTest gets for Monday and Wednesday.
        assertArrayEquals(bytes(0x7e, 0x08, 0x82, 2, 1, 0x00, 0x00, 0x85, 0xef), strip.frames.last())
        harness.pass(1750)
        clickNth("Clear", 0)
        assertArrayEquals(bytes(0x7e, 0x08, 0x82, 2, 1, 0x00, 0x00, 0x05, 0xef), strip.frames.last())
        harness.pass(1750)
        clickNth("Set", 1)
        // The Sunday-only off schedule gives 0xc0 on Set and 0x40 on Clear, again differing by
        // 0x80.
        assertArrayEquals(bytes(0x7e, 0x08, 0x82, 0, 0, 0x00, 0x01, 0xc0, 0xef), strip.frames.last())
        harness.pass(1750)
        clickNth("Clear", 1)
        assertArrayEquals(bytes(0x7e, 0x08, 0x82, 0, 0, 0x00, 0x01, 0x40, 0xef), strip.frames.last())
        // Five frames means the sync plus one per Set or Clear, with none lost to the cooldown.
        assertEquals(5, strip.frames.size)
    }

    @Test
    fun timingListGoesOutInOrderWithAClosingSyncEachAfterTheCooldown() {
        val strip = harness.openStrip("LEDDMX-00", "BE:FF:20:00:00:03", "Pattern")
        // Queues two timing entries on the view model's lightCommandManager and sends the list
        // with the activity as context.
        harness.scenario.onActivity { activity ->
            val manager = ViewModelProvider(activity)[ElkotrolViewModel::class.java].lightCommandManager
            manager.addSingleTimeToList(LightTimingBundle(7, 30, listOf(true, false, false, false, false, false, false), 1, 0))
            manager.addSingleTimeToList(LightTimingBundle(22, 0, List(7) { true }, 0, 1))
            manager.sendTimingList(activity)
        }
        // Frames leave one per cooldown: one after pass(0), a second after 1750 ms and the closing
        // sync after another 1750 ms.
        harness.pass(0)
        assertEquals(1, strip.frames.size)
        harness.pass(1750)
        assertEquals(2, strip.frames.size)
        harness.pass(1750)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Each entry frame carries its list index, 0x00 then 0x01. Its weekdays are packed from
        // the list, so Monday only gives 0x01 and all seven give 0x7f.
        assertArrayEquals(bytes(0x8b, 0x00, 1, 0x01, 7, 30, 0, 0, 0xbf), strip.frames[0])
        assertArrayEquals(bytes(0x8b, 0x01, 0, 0x7f, 22, 0, 0, 0, 0xbf), strip.frames[1])
        // The sync carries Calendar's DAY_OF_WEEK as is, then 2 for the two entries, as the DMX
        // sync in CommandFramesTest does with timingListSize 2. Only six bytes are compared
        // because the rest depend on the time.
        assertArrayEquals(bytes(0x7b, 0xff, 0x10, day, 2, 0xff), strip.frames[2].copyOfRange(0, 6))
        assertEquals(3, strip.frames.size)
    }

    @Test
    fun micOnWithItsSnackbarOffEqAndSensitivity() {
        val strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Mic")
        clickNth("ON", 0)
        assertArrayEquals(bytes(0x7e, 0x04, 0x07, 0x01, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
        compose.onNodeWithText("Mic on: the strip follows the sound around it").assertIsDisplayed()
        harness.pass(1750)
        clickNth("OFF", 0)
        assertArrayEquals(bytes(0x7e, 0x04, 0x07, 0x00, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
        harness.pass(1750)
        // Clicking Classic and then Disco picks the EQ that Send glow writes, here 0x83.
        harness.click("Classic")
        harness.click("Disco")
        clickNth("Send glow", 0)
        assertArrayEquals(bytes(0x7e, 0x05, 0x03, 0x83, 0x04, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
        harness.pass(1750)
        harness.setSlider(0, 60f)
        clickNth("Send", 0)
        // Slider 0 on the Mic card is sent as the raw 60 in the 0x06 frame.
        assertArrayEquals(bytes(0x7e, 0x04, 0x06, 60, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.last())
    }

    @Test
    fun wireOrderWarnsOnADuplicateAndSetSendsTheOrder() {
        val strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "RGB wires")
        harness.click("G")
        harness.click("RED")
        compose.onNodeWithText("Each wire colour can only be used once").assertIsDisplayed()
        // After G took RED the warning shows, and choosing GREEN through the second node labelled
        // R removes the duplicate and the warning.
        compose.onAllNodesWithText("R")[1].performClick()
        compose.waitForIdle()
        harness.click("GREEN")
        compose.onAllNodesWithText("Each wire colour can only be used once").assertCountEquals(0)
        clickNth("Set", 0)
        assertArrayEquals(bytes(0x7e, 0x06, 0x81, 0x01, 0x02, 0x03, 0xff, 0x00, 0xef), strip.frames.single())
    }
}
