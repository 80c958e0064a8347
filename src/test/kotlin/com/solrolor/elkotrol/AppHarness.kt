package com.solrolor.elkotrol

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.os.Build
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solrolor.elkotrol.standin.LedStripStandIn
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * Starts the app the way the start command does and drives it like a user; as a rule, it closes
 * the activity after each test.
 */
class AppHarness(private val compose: ComposeTestRule) : ExternalResource() {
    val app: ElkotrolApplication = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>

    override fun after() {
        if (::scenario.isInitialized) scenario.close()
    }

    fun strip(name: String, address: String) = LedStripStandIn(app, name, address).putInRange()

    fun launch(bluetoothOn: Boolean = true, permissionsGranted: Boolean = bluetoothOn): AppHarness = apply {
        if (bluetoothOn) LedStripStandIn.switchOnBluetooth(app)
        if (permissionsGranted) shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    /** Lets the given time pass on the app's main thread. */
    fun pass(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        compose.waitForIdle()
    }

    fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** Sets the index-th slider on the screen, or in the open dialog, to the value. */
    fun setSlider(index: Int, value: Float, inDialog: Boolean = false) {
        val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
        compose.onAllNodes(if (inDialog) slider and hasAnyAncestor(isDialog()) else slider)[index]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        compose.waitForIdle()
    }

    /** Opens the top bar's overflow menu and picks the item, if one is given. */
    fun menu(item: String?) {
        compose.onNodeWithContentDescription("Back").onSiblings().filter(hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        item?.let { click(it) }
    }

    /** Puts a stand-in strip in range, starts the app and opens the strip and the card, if given. */
    fun openStrip(name: String, address: String, card: String? = null): LedStripStandIn =
        strip(name, address).also { launch(); open(name, card) }

    /** Opens the strip from the scan list, then the option card with the given title. */
    fun open(stripName: String, card: String? = null) {
        click(stripName)
        card?.let { click(it) }
    }
}

/** Runs the block with the app seeing the given Android version in place of the host's. */
fun onSdk(sdk: Int, block: () -> Unit) {
    val hostSdk = Build.VERSION.SDK_INT
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    try { block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", hostSdk) }
}
