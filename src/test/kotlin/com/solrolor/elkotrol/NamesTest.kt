/*
 * UI tests for naming strips. A name is saved through the Name card and shown in place of the
 * strip's advertised name. It is kept per address across restarts and removed one at a time or all
 * at once through the menu. restart closes the ActivityScenario and launches again, so what the
 * screen shows afterwards comes from what was saved.
 */
package com.solrolor.elkotrol

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NamesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)

    private fun saveName(name: String) {
        // Replaces the text of the only node with a set-text action, so the Name card must hold
        // exactly one text field.
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        harness.click("Save")
    }

    private fun backToScan() {
        // Two Back presses lead from the Name card to the device screen and from there to the scan
        // screen.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
    }

    private fun restart() {
        harness.scenario.close()
        harness.launch()
    }

    @Test
    fun savedNameShowsEverywhereAndIsKeptByAddressAcrossRestarts() {
        harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:02")
        harness.launch()
        // Both strips advertise the same name, so the first one is opened by its address.
        harness.open("BE:FF:20:00:00:01", "Name")
        saveName("Desk")
        compose.onAllNodesWithText("Desk").assertCountEquals(2)
        backToScan()
        compose.onNodeWithText("Desk").assertIsDisplayed()

        restart()
        compose.onNodeWithText("Desk").assertIsDisplayed()
        // After the restart only the second strip still shows ELK-BLEDOM and its address. This
        // proves the name is bound to the first address, not to the shared advertised name.
        compose.onAllNodesWithText("ELK-BLEDOM").assertCountEquals(1)
        compose.onNodeWithText("BE:FF:20:00:00:02").assertIsDisplayed()

        harness.open("Desk", "Name")
        harness.click("Clear name")
        // Clearing brings ELK-BLEDOM back for both strips, and the restart below shows the
        // clearing was saved too.
        compose.onAllNodesWithText("ELK-BLEDOM").assertCountEquals(2)
        restart()
        compose.onAllNodesWithText("ELK-BLEDOM").assertCountEquals(2)
    }

    @Test
    fun menuClearsAllNames() {
        harness.openStrip("ELK-BLEDOB", "BE:FF:20:00:00:02", "Name")
        saveName("Shelf")
        harness.menu("Clear saved names")
        restart()
        compose.onNodeWithText("ELK-BLEDOB").assertIsDisplayed()
        compose.onAllNodesWithText("Shelf").assertCountEquals(0)
    }

    @Test
    fun anUnreadableNamesFileReadsAsNoNamesAndIsReplacedOnSave() {
        // Fills the names file with text that isn't a names map before the app first reads it.
        File(harness.app.filesDir.path + "names.elk").writeText("not a names map")
        harness.openStrip("LEDDMX-00", "BE:FF:20:00:00:03", "Name")
        saveName("Stairs")
        // Stairs surviving the restart shows that the save replaced the unreadable file.
        restart()
        compose.onNodeWithText("Stairs").assertIsDisplayed()

        harness.open("Stairs", "Name")
        harness.click("Clear name")
        backToScan()
        compose.onNodeWithText("LEDDMX-00").assertIsDisplayed()
    }
}
