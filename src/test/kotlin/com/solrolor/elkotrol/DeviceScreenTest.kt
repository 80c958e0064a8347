/*
 * Robolectric UI tests for a strip's device screen. Each test registers strips on an AppHarness,
 * launches the app and opens a strip. It then checks which option cards appear, how Back moves
 * between levels, and which frames the power buttons write. Both rules share one compose rule, so
 * the harness drives the same UI that the assertions read. Frames are read from the strip object
 * the harness returns, whose frames list grows in write order.
 */
package com.solrolor.elkotrol

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)

    /**
     * Keeps only the titles with at least one node on screen, in this list's order, so the result
     * compares as an ordered list against each strip type's expected cards.
     */
    private fun cardTitles() = listOf("Name", "Colour", "Pattern", "Timing", "Mic", "RGB wires")
        .filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun eachStripTypeShowsItsOptionCards() {
        harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        harness.strip("ELK-BLEDOB", "BE:FF:20:00:00:02")
        harness.strip("LEDDMX-00", "BE:FF:20:00:00:03")
        harness.launch()
        harness.open("ELK-BLEDOM")
        assertEquals(listOf("Name", "Colour", "Pattern", "Timing", "Mic", "RGB wires"), cardTitles())
        compose.onNodeWithText("Power:").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        // Lets the navigation after Back settle before the next strip is opened.
        compose.waitForIdle()
        harness.open("ELK-BLEDOB")
        // ELK-BLEDOB shows every card but Mic, while LEDDMX-00 below shows every card but Timing.
        assertEquals(listOf("Name", "Colour", "Pattern", "Timing", "RGB wires"), cardTitles())
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        harness.open("LEDDMX-00")
        assertEquals(listOf("Name", "Colour", "Pattern", "Mic", "RGB wires"), cardTitles())
    }

    @Test
    fun backGoesUpOneLevelAndLeavesTheAppFromTheScanScreen() {
        harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Colour")
        compose.onNodeWithText("Saved colours:").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Power:").assertIsDisplayed()
        // Plain pressBack goes from the device screen to the scan screen. On the scan screen,
        // pressBackUnconditionally is needed because Espresso's pressBack throws when the press
        // leaves the app.
        Espresso.pressBack()
        compose.waitForIdle()
        compose.onNodeWithText("Tap a strip to control it").assertIsDisplayed()
        Espresso.pressBackUnconditionally()
        harness.scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun powerOnAndOffReachTheStripAndWaitForTheCooldown() {
        val strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        harness.click("ON")
        harness.pass(0)
        // single() fails if ON wrote no frame or more than one.
        assertArrayEquals(bytes(0x7e, 0x04, 0x04, 0x01, 0x00, 0x01, 0xff, 0x00, 0xef), strip.frames.single())
        // Right after a send OFF is disabled, and it is enabled again only once 1750 ms have
        // passed on the harness.
        compose.onNodeWithText("OFF").assertIsNotEnabled()
        harness.pass(1750)
        compose.onNodeWithText("OFF").assertIsEnabled()
        harness.click("OFF")
        harness.pass(0)
        // The OFF frame differs from the ON frame only in its fourth and sixth bytes.
        assertArrayEquals(bytes(0x7e, 0x04, 0x04, 0x00, 0x00, 0x00, 0xff, 0x00, 0xef), strip.frames[1])
    }
}

/**
 * Lets frames be written as 0x00 to 0xff literals; toByte keeps the low eight bits, so 0xff
 * becomes -1.
 */
fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
