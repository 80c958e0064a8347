/*
 * Checks the colour screen end to end. The wheel and brightness slider pick a colour that Send
 * writes, the RGB dialog changes the selection only on confirm, and the brightness card sends its
 * own frame. openColourScreen starts each test on the Colour card of one ELK-BLEDOM strip, and
 * checks read the strip's received frames.
 */
package com.solrolor.elkotrol

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import com.solrolor.elkotrol.lightstrip.ElkCommandProvider
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)
    private lateinit var strip: com.solrolor.elkotrol.standin.LedStripStandIn

    @Before
    fun openColourScreen() {
        strip = harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01", "Colour")
    }

    private fun selectedColour(): Color {
        var colour = Color.Unspecified
        // Reads the view model that ViewModelProvider returns for this activity and takes the
        // selected colour from its current UI state.
        harness.scenario.onActivity { colour = ViewModelProvider(it)[ElkotrolViewModel::class.java].uiState.value.selectedColor }
        return colour
    }

    private fun sendSelected() {
        compose.onAllNodesWithText("Send")[0].performClick()
        // pass(0) runs the main-looper work already queued, so the write reaches the strip before
        // the check.
        harness.pass(0)
    }

    @Test
    fun wheelAndBrightnessSliderSelectTheColourThatSendWrites() {
        // These are root-relative coordinates under NATIVE graphics. They must land on a strongly
        // red part of the wheel, as the assertion below requires.
        compose.onRoot().performTouchInput { click(Offset(345f, 349f)) }
        compose.waitForIdle()
        val red = selectedColour()
        sendSelected()
        assertArrayEquals(ElkCommandProvider().makeColorCommand(red), strip.frames.last())
        assertTrue(red.red > 0.8f && red.green < 0.25f && red.blue < 0.25f)

        // Waits out the 1750 ms cooldown, so the next send is not dropped.
        harness.pass(1750)
        compose.onRoot().performTouchInput { click(Offset(120f, 543f)) }
        compose.waitForIdle()
        val darkRed = selectedColour()
        sendSelected()
        assertArrayEquals(ElkCommandProvider().makeColorCommand(darkRed), strip.frames.last())
        // The second tap must leave red under 60% of the first colour's red.
        assertTrue(darkRed.red < 0.6f * red.red)
    }

    @Test
    fun rgbDialogSelectsOnConfirmOnly() {
        harness.click("RGB")
        harness.setSlider(0, 0f, inDialog = true)
        harness.click("Cancel")
        sendSelected()
        // Cancel must leave the selection as it was before the dialog, so the moved slider has no
        // effect on this frame.
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0xff, 0xff, 0xff, 0x10, 0xef), strip.frames.last())

        harness.pass(1750)
        harness.click("RGB")
        harness.setSlider(0, 0f, inDialog = true)
        harness.setSlider(2, 128.4f, inDialog = true)
        harness.click("Confirm")
        sendSelected()
        // Against the cancelled frame, two bytes change: 0x00 from red at 0, and 0x80, that is
        // 128, from blue at 128.4.
        assertArrayEquals(bytes(0x7e, 0x07, 0x05, 0x03, 0x00, 0xff, 0x80, 0x10, 0xef), strip.frames.last())
    }

    @Test
    fun brightnessCardSendsItsFrame() {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Brightness:"))
        harness.setSlider(0, 40.4f)
        compose.onAllNodesWithText("Send")[1].performClick()
        harness.pass(0)
        // single() also proves this is the only frame written since the screen opened, and 40.4
        // arrives as 40.
        assertArrayEquals(bytes(0x7e, 0x04, 0x01, 40, 0xff, 0xff, 0xff, 0x00, 0xef), strip.frames.single())
    }
}
