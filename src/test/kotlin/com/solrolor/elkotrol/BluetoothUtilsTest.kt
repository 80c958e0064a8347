/*
 * Drives BluetoothUtils directly, without UI, against LedStripStandIn strips. The tests cover how
 * a scan types strips by name, how a 1750 ms cooldown drops early commands, and how Bluetooth off
 * stops writes and adds a snackbar. They also check that a connection that wrote nothing is
 * released, so the next command connects again. The lambdas given to BluetoothUtils feed the
 * counter and lists that the tests assert on.
 */
package com.solrolor.elkotrol

import android.bluetooth.BluetoothManager
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solrolor.elkotrol.bluetooth.BluetoothUtils
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.standin.LedStripStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BluetoothUtilsTest {
    private val app = ApplicationProvider.getApplicationContext<ElkotrolApplication>()
    private var enabled = 0
    private val snackbars = mutableListOf<Int>()
    private val found = mutableListOf<ElkStrip>()
    /**
     * The first callback is counted in enabled. The third collects scanned strips into found,
     * which the fifth returns. The sixth records each snackbar string ID.
     */
    private val utils = BluetoothUtils(
        { enabled++ }, {}, { found += it }, { it.friendlyName }, { found }, { snackbars += it }, app
    )

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun scanTypesStripsByTheirAdvertisedName() {
        LedStripStandIn.switchOnBluetooth(app)
        LedStripStandIn(app, "ELK-HR", "BE:FF:20:00:00:04").putInRange()
        LedStripStandIn(app, "ELK-BLEDOB", "BE:FF:20:00:00:02").putInRange()
        LedStripStandIn(app, "LEDDMX-00", "BE:FF:20:00:00:03").putInRange()
        LedStripStandIn(app, "ELK-BLE", "BE:FF:20:00:00:05").putInRange()
        utils.startScan()
        // The check runs right after startScan with no idling. ELK-HR and ELK-BLE must both come
        // out as DOM.
        assertEquals(
            mapOf("ELK-HR" to ElkStrip.Type.DOM, "ELK-BLEDOB" to ElkStrip.Type.DOB,
                "LEDDMX-00" to ElkStrip.Type.DMX, "ELK-BLE" to ElkStrip.Type.DOM),
            found.associate { it.friendlyName to it.type }
        )
    }

    @Test
    fun commandsDuringTheCooldownAreDroppedAndBluetoothOffStopsThem() {
        LedStripStandIn.switchOnBluetooth(app)
        val strip = LedStripStandIn(app, "ELK-BLEDOM", "BE:FF:20:00:00:01")
        val elkStrip = ElkStrip(strip.device, ElkStrip.Type.DOM, "ELK-BLEDOM")
        utils.sendCommand(elkStrip, bytes(1))
        utils.sendCommand(elkStrip, bytes(2))
        // At 1749 ms only frame 1 is written, and frame 2 never appears later, so a send inside
        // the cooldown is dropped rather than queued. The first callback fires at 1750 ms, not
        // before.
        idle(1749)
        assertEquals(listOf(1), strip.frames.map { it.single().toInt() })
        assertEquals(0, enabled)
        idle(1)
        assertEquals(1, enabled)
        utils.sendCommand(elkStrip, bytes(3))
        idle(1750)
        assertEquals(listOf(1, 3), strip.frames.map { it.single().toInt() })

        // With the adapter off, command 4 writes nothing and bluetooth_enabled_toast is the only
        // snackbar.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(false)
        utils.sendCommand(elkStrip, bytes(4))
        idle(1750)
        assertArrayEquals(bytes(1, 3), ByteArray(strip.frames.size) { strip.frames[it].single() })
        assertEquals(listOf(R.string.bluetooth_enabled_toast), snackbars)
    }

    @Test
    fun aClientLeftWithNothingWrittenIsLetGoSoTheNextCommandConnectsAnew() {
        LedStripStandIn.switchOnBluetooth(app)
        val strip = LedStripStandIn(app, "ELK-BLEDOM", "BE:FF:20:00:00:01")
        val elkStrip = ElkStrip(strip.device, ElkStrip.Type.DOM, "ELK-BLEDOM")
        // this strip has no DMX service, so a command sent as DMX writes nothing, on Android 13+ and below
        val asDmx = ElkStrip(strip.device, ElkStrip.Type.DMX, "LEDDMX-00")
        // Sent as DMX, this writes nothing. The DOM command that follows must still arrive, which
        // needs the empty client let go.
        utils.sendCommand(asDmx, bytes(1))
        idle(1750)
        utils.sendCommand(elkStrip, bytes(2))
        idle(1750)
        // Repeats the same pair while the app sees Android 12L.
        onSdk(Build.VERSION_CODES.S_V2) {
            utils.sendCommand(asDmx, bytes(3))
            idle(1750)
            utils.sendCommand(elkStrip, bytes(4))
            idle(1750)
        }
        // the strip answers the connection, then the discovery, only after the cooldown
        for (answerAfter in listOf(2000L, 1000L)) {
            strip.answerAfterMillis = answerAfter
            utils.sendCommand(elkStrip, bytes(5))
            idle(2000)
        }
        strip.answerAfterMillis = 0
        utils.sendCommand(elkStrip, bytes(6))
        idle(1750)
        // Neither command 5 reaches the strip, and command 6 connects normally afterwards.
        assertEquals(listOf(2, 4, 6), strip.frames.map { it.single().toInt() })
    }
}
