/*
 * Declares one builder per strip action, and each builder turns a setting into a raw command frame
 * returned as a ByteArray. A factory picks the implementation from ElkStrip.Type. Callers get a
 * provider for a strip's type and then call its builders. Both implementations shown hold no
 * fields, so one instance can serve any number of calls in any order.
 */
package com.solrolor.elkotrol.lightstrip

import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.TimingSyncBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection

interface CoreCommandProvider {

    fun makeColorCommand(color: Color): ByteArray

    fun makePatternCommand(patternIndex: Int): ByteArray

    fun makeSpeedCommand(speedPercentage: Int): ByteArray

    fun makeBrightnessCommand(brightnessPercentage: Int): ByteArray

    fun makePowerCommand(isOn: Boolean): ByteArray

    fun makeMicPowerCommand(isOn: Boolean): ByteArray

    fun makeMicEqCommand(eqIndex: Int): ByteArray

    fun makeMicSensitivityCommand(sensitivityPercentage: Int): ByteArray

    fun makeTimeSyncCommand(currentTime: TimingSyncBundle): ByteArray

    /**
     * Callers may leave out currentTime, and a new TimingSyncBundle() is then passed. Both
     * overrides inherit this default because Kotlin does not let an override restate it.
     */
    fun makeTimingSetCommand(
        lightTiming: LightTimingBundle,
        currentTime: TimingSyncBundle = TimingSyncBundle()
    ): ByteArray

    fun makeTimingClearCommand(
        lightTiming: LightTimingBundle
    ): ByteArray

    fun makeWireOrderChangeCommand(wireOrderSelection: WireOrderSelection): ByteArray

    companion object CoreCommandProviderFactory {
        /**
         * DOB and DOM share ElkCommandProvider, and DMX gets its own provider. A new instance is
         * built on every call, and a new ElkStrip.Type value needs a branch here before this when
         * compiles.
         */
        fun getProvider(type: ElkStrip.Type): CoreCommandProvider {
            return when (type) {
                ElkStrip.Type.DOB, ElkStrip.Type.DOM -> ElkCommandProvider()
                ElkStrip.Type.DMX -> DmxCommandProvider()
            }
        }
    }
}
