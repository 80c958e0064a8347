/*
 * UI tests for the saved colours list on an ELK-BLEDOM strip's Colour card, which is opened before
 * each test. A colour is chosen in the RGB dialog and then added as a row or written over an
 * existing row with a Save colour button. From there it is sent to the strip from its row, or
 * removed with Delete colour. The list is kept in a colours file, so the tests close and relaunch
 * the scenario to see what persists. GraphicsMode NATIVE runs the UI on Robolectric's native
 * graphics, and frames are read from the strip that openStrip returns.
 */
package com.solrolor.elkotrol

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import com.solrolor.elkotrol.standin.LedStripStandIn
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedColoursTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)
    private lateinit var strip: LedStripStandIn

    @Before
    fun openColourScreen() {
        strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Colour")
    }

    /** Picks a colour in the RGB dialog: each channel 0 or 255. */
    private fun pick(red: Boolean, green: Boolean, blue: Boolean) {
        harness.click("RGB")
        // Slider i is set per channel in red, green, blue order. For example, pick(true, false,
        // false) sets 255, 0, 0, which the red frame asserted later carries.
        listOf(red, green, blue).forEachIndexed { i, on -> harness.setSlider(i, if (on) 255f else 0f, inDialog = true) }
        harness.click("Confirm")
    }

    /**
     * The saved list sits below the picker, so it is scrolled into view before rows are counted or
     * buttons pressed.
     */
    private fun scrollToSaved() =
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Saved colours:"))

    private fun add() {
        // With fewer than six rows, the last Save colour button is the add button after each row's
        // replace button.
        compose.onAllNodesWithContentDescription("Save colour").onLast().performClick()
        compose.waitForIdle()
    }

    /** How many descriptors this process holds open on the colours file. */
    private fun openOnSaveFile(): Int {
        val saveFile = File(harness.app.filesDir.path + "colors.elk").canonicalPath
        // Counts entries of /proc/self/fd whose canonical path equals the colours file. Links that
        // can't be resolved count as no match, and an unreadable directory gives zero.
        return File("/proc/self/fd").listFiles().orEmpty().count { runCatching { it.canonicalPath }.getOrNull() == saveFile }
    }

    private fun savedRows() = compose.onAllNodesWithContentDescription("Delete colour")

    private fun sendSaved(row: Int) {
        // Takes the clickable sibling at index 3 * row, so row 0 uses index 0 and row 1 uses index
        // 3; pass(0) then lets the write reach the strip.
        savedRows()[row].onSiblings().filter(hasClickAction())[3 * row].performClick()
        harness.pass(0)
    }

    @Test
    fun addSendDeleteReplaceAndKeepAcrossRestarts() {
        pick(red = true, green = false, blue = false)
        scrollToSaved()
        add()
        pick(red = false, green = false, blue = true)
        scrollToSaved()
        add()
        savedRows().assertCountEquals(2)
        // each save and each read closes the file again
        assertEquals(0, openOnSaveFile())

        sendSaved(0)
        // Row 0 holds the red pick, so 0xff, 0x00, 0x00 sit where CommandFramesTest places a
        // colour's red, green and blue bytes.
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0xff, 0x00, 0x00, 0x10, 0xef), strip.frames.last())

        // Lets the 1750 ms cooldown pass before the next send.
        harness.pass(1750)
        pick(red = false, green = true, blue = false)
        scrollToSaved()
        // Index 1 is the second row's replace button, so its blue is overwritten with green
        // instead of a row being added.
        compose.onAllNodesWithContentDescription("Save colour")[1].performClick()
        compose.waitForIdle()
        sendSaved(1)
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0x00, 0xff, 0x00, 0x10, 0xef), strip.frames.last())

        // The first Delete colour removes the red row and leaves the green one.
        savedRows()[0].performClick()
        compose.waitForIdle()
        savedRows().assertCountEquals(1)

        harness.scenario.close()
        harness.pass(1750)
        harness.launch()
        harness.open("ELK-BLEDOM", "Colour")
        scrollToSaved()
        savedRows().assertCountEquals(1)
        sendSaved(0)
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0x00, 0xff, 0x00, 0x10, 0xef), strip.frames.last())

    }

    @Test
    fun twoSavesInARowKeepBothColours() {
        // Calls saveColor twice on the activity's view model with no wait between, and both
        // colours must end up in the list.
        harness.scenario.onActivity { activity ->
            val viewModel = ViewModelProvider(activity)[ElkotrolViewModel::class.java]
            viewModel.saveColor(Color.Red)
            viewModel.saveColor(Color.Blue)
        }
        scrollToSaved()
        savedRows().assertCountEquals(2)
    }

    @Test
    fun menuDeletesAllAndTheListStopsOfferingAddAtSix() {
        repeat(6) {
            scrollToSaved()
            add()
        }
        savedRows().assertCountEquals(6)
        // six rows of replace buttons, and no add button left
        compose.onAllNodesWithContentDescription("Save colour").assertCountEquals(6)

        // The menu empties the list at once, and the relaunch below shows the file was emptied as
        // well.
        harness.menu("Delete saved colours")
        savedRows().assertCountEquals(0)
        harness.scenario.close()
        harness.launch()
        harness.open("ELK-BLEDOM", "Colour")
        savedRows().assertCountEquals(0)
    }

    @Test
    fun anUnreadableSaveFileReadsAsNoColoursAndIsReplacedOnSave() {
        harness.scenario.close()
        // The scenario is closed before the file is filled with text that isn't a colour list, so
        // the relaunch reads it fresh.
        File(harness.app.filesDir.path + "colors.elk").writeText("not a colour list")
        harness.launch()
        harness.open("ELK-BLEDOM", "Colour")
        scrollToSaved()
        savedRows().assertCountEquals(0)
        add()
        savedRows().assertCountEquals(1)
    }
}
