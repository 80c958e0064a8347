/*
 * Checks what the user meets at start. It covers the scan screen, and an ad banner pinned to the
 * top of the window on each screen. It also covers the Bluetooth-off dialog, the location-off
 * dialog below Android 12, and the snackbars for refused permissions and for a permission that
 * needs a rationale. AppHarness launches the activity itself, which is why the Compose rule is
 * empty, and it closes the activity after each test.
 */
package com.solrolor.elkotrol

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)

    /**
     * Exactly one of the views that findViewsWithText returns for "Ad" must be an AdView. It
     * passes only if that banner is shown and its top edge is at window y 0.
     */
    private fun assertBannerAtTheTop() = harness.scenario.onActivity { activity ->
        val banners = ArrayList<View>()
        activity.window.decorView.findViewsWithText(banners, "Ad", View.FIND_VIEWS_WITH_TEXT)
        val banner = banners.single { it is AdView }
        val location = IntArray(2).also { banner.getLocationInWindow(it) }
        assertTrue(banner.isShown && location[1] == 0)
    }

    @Test
    fun startsToTheScanScreenWithTheBannerOnEveryScreen() {
        harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        harness.launch()
        // Five seconds on the main looper let timed work on the scan screen run before the checks.
        harness.pass(5000)
        compose.onNodeWithContentDescription("Elkotrol logo").assertIsDisplayed()
        compose.onNodeWithText("Tap a strip to control it").assertIsDisplayed()
        compose.onNodeWithText("Start Scan").assertIsDisplayed()
        assertBannerAtTheTop()
        harness.open("ELK-BLEDOM")
        assertBannerAtTheTop()
        harness.click("Timing")
        assertBannerAtTheTop()
    }

    @Test
    fun bluetoothOffShowsTheDialogWhoseButtonAsksToEnableIt() {
        // Permissions are granted but Bluetooth is off, so the Bluetooth dialog is what shows.
        harness.launch(bluetoothOn = false, permissionsGranted = true)
        compose.onNodeWithText("Bluetooth is off").assertIsDisplayed()
        harness.click("Turn on Bluetooth")
        // The dialog's enable callback must start the system's Bluetooth enable request for a
        // result.
        harness.scenario.onActivity {
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(it).nextStartedActivityForResult.intent.action)
        }
    }

    @Test
    fun belowAndroid12LocationOffShowsItsDialogInsteadOfScanning() {
        harness.strip("ELK-BLEDOM", "BE:FF:20:00:00:01")
        shadowOf(harness.app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // onSdk makes the app see Android 11 through the launch and all the checks, then restores
        // the host SDK. The legacy permissions are granted here, and launch() also grants the scan
        // and connect ones.
        onSdk(Build.VERSION_CODES.R) {
            shadowOf(harness.app).grantPermissions(BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION)
            harness.launch()
            // The strip is in range yet not listed, so no scan ran while location was off.
            compose.onAllNodesWithText("ELK-BLEDOM").assertCountEquals(0)
            harness.click("Open location settings")
            harness.scenario.onActivity {
                assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(it).nextStartedActivity.action)
            }
        }
    }

    @Test
    fun refusedPermissionsShowTheirSnackbar() {
        // bluetoothOn false also leaves permissionsGranted false, so the app must ask for the
        // permissions.
        harness.launch(bluetoothOn = false)
        harness.scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // Answers the app's last permission request with a denial for each permission it asked
            // for.
            it.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            )
        }
        compose.waitForIdle()
        compose.onNodeWithText("Bluetooth permissions were denied").assertIsDisplayed()
    }

    @Test
    fun aPermissionNeedingARationaleShowsItsSnackbar() {
        // This is set before the launch, so the app's first permission check already sees the
        // rationale flag.
        shadowOf(harness.app.packageManager).setShouldShowRequestPermissionRationale(BLUETOOTH_SCAN, true)
        harness.launch(bluetoothOn = false)
        compose.onNodeWithText("The Bluetooth permissions are needed to find your light strips").assertIsDisplayed()
    }
}
