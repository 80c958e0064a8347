/*
 * UI tests for the scan screen. They cover which advertising devices are listed, how a scan ends
 * on its five-second timer or the Stop Scan button, the ignored rescan within seven seconds, and
 * the Bluetooth-off snackbar. The scanner property fetches the adapter's LE scanner from the app's
 * BluetoothManager on each read. Robolectric's shadow of it lists the registered scan callbacks,
 * so an empty list shows the scan itself was stopped, not just the button label.
 */
package com.solrolor.elkotrol

import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val harness = AppHarness(compose)
    private val scanner get() = harness.app.getSystemService(BluetoothManager::class.java)!!.adapter.bluetoothLeScanner

    @Test
    fun listsEachMatchingStripOnceWithItsNameAndAddress() {
        val strip = harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        harness.strip("LEDDMX-00", "BE:FF:20:00:00:03")
        // Headphones advertises too but must not be listed, since only the strip names are
        // matched.
        harness.strip("Headphones", "BE:FF:20:00:00:09")
        harness.launch()
        compose.onNodeWithText("ELK-BLEDOM").assertIsDisplayed()
        compose.onNodeWithText("BE:FF:20:00:00:01").assertIsDisplayed()
        compose.onNodeWithText("LEDDMX-00").assertIsDisplayed()
        compose.onAllNodesWithText("Headphones").assertCountEquals(0)
        // the strip advertises again while the scan runs: still listed once
        strip.advertise()
        compose.waitForIdle()
        compose.onAllNodesWithText("BE:FF:20:00:00:01").assertCountEquals(1)
    }

    @Test
    fun scanStopsByItselfAfterFiveSeconds() {
        harness.launch()
        compose.onNodeWithText("Stop Scan").assertIsDisplayed()
        // At 4900 ms the scan is still running, and the next 100 ms reach 5000, where it stops by
        // itself.
        harness.pass(4900)
        compose.onNodeWithText("Stop Scan").assertIsDisplayed()
        harness.pass(100)
        compose.onNodeWithText("Start Scan").assertIsDisplayed()
        assertTrue(shadowOf(scanner).scanCallbacks.isEmpty())
    }

    @Test
    fun stopScanButtonStopsTheScan() {
        harness.launch()
        harness.click("Stop Scan")
        compose.onNodeWithText("Start Scan").assertIsDisplayed()
        assertTrue(shadowOf(scanner).scanCallbacks.isEmpty())
    }

    @Test
    fun aSecondScanWithinSevenSecondsIsIgnored() {
        harness.launch()
        harness.click("Stop Scan")
        // The strip appears only after the first scan ended, and because the following Start Scan
        // is ignored, it is never listed.
        harness.strip("ELK-BLEDOB", "BE:FF:20:00:00:02")
        harness.click("Start Scan")
        compose.onNodeWithText("Start Scan").assertIsDisplayed()
        compose.onAllNodesWithText("ELK-BLEDOB").assertCountEquals(0)
    }

    @Test
    fun startScanWithBluetoothOffShowsTheSnackbar() {
        harness.launch(bluetoothOn = false)
        // Dismiss is pressed before Start Scan, so the snackbar asserted below follows that press.
        harness.click("Dismiss")
        harness.click("Start Scan")
        compose.onNodeWithText("Please turn on Bluetooth").assertIsDisplayed()
        // Zero callbacks shows no scan was registered while Bluetooth was off.
        assertEquals(0, shadowOf(scanner).scanCallbacks.size)
    }
}
