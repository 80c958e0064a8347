/*
 * Keeps the light strip's UI parameters in a StateFlow and turns user actions into byte-array
 * commands for the strip, handing them to the two injected send callbacks. The set methods only
 * replace fields in a copied LightCommandParamState, and most send methods build a command through
 * the strip-type provider without reading that state. The exceptions are sendClearTime,
 * sendTimingList and sendTimeSyncCommand, which read the stored clear time or timing list.
 * setProvider must run before any send method, because the provider is lateinit and reading it
 * earlier throws UninitializedPropertyAccessException.
 */
package com.solrolor.elkotrol.lightstrip

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.data.bundles.TimingSyncBundle
import com.solrolor.elkotrol.data.bundles.WireOrderSelection
import com.solrolor.elkotrol.lightstrip.data.CommandListWithContext
import com.solrolor.elkotrol.lightstrip.data.CommandWithContext
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * sendCommand carries one command at a time, while sendCommandList carries the whole timing batch
 * built by sendTimingList.
 */
class LightCommandManager(
    val sendCommand: (CommandWithContext) -> Unit,
    val sendCommandList: (CommandListWithContext) -> Unit
) {

    /**
     * Each update call swaps in a copy of the state, so collectors of paramState see a new value
     * on every change. Callers outside the class can only read it.
     */
    private val _paramState: MutableStateFlow<LightCommandParamState> = MutableStateFlow(
        LightCommandParamState()
    )
    val paramState = _paramState.asStateFlow()
    /**
     * Set only by setProvider. Every send method goes through it to get the byte form for the
     * current strip type.
     */
    private lateinit var coreCommandProvider: CoreCommandProvider

    /**
     * Calling this again with another type changes the command format for later sends and leaves
     * the stored parameter state as it was.
     */
    fun setProvider(type: ElkStrip.Type) {

        coreCommandProvider = CoreCommandProvider.CoreCommandProviderFactory.getProvider(type)
    }


    /**
     * Send methods take their values as arguments and do not write _paramState. Callers that want
     * the UI and the strip to match call the set and send methods together.
     */
    fun sendPowerCommand(isOn: Boolean, context: Context) {
        val powerCommand = coreCommandProvider.makePowerCommand(isOn)
        val commandWithContext = CommandWithContext(
            command = powerCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Stores the colour for the UI only. Nothing is sent until sendColorCommand.
     */
    fun setColorData(color: Color) {
        _paramState.update { state ->
            state.copy(color = color)
        }
    }

    fun sendColorCommand(color: Color, context: Context) {

        val colorCommand = coreCommandProvider.makeColorCommand(color)
        val commandWithContext = CommandWithContext(
            command = colorCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * The index is stored as given, with no range check here.
     */
    fun setPatternData(patternIndex: Int) {
        _paramState.update { state ->
            state.copy(patternIndex = patternIndex)
        }
    }

    fun sendPatternCommand(pattern: Int, context: Context) {
        val patternCommand = coreCommandProvider.makePatternCommand(pattern)
        val commandWithContext = CommandWithContext(
            command = patternCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Clamps into 1..100, so 0 becomes 1 and 150 becomes 100.
     */
    fun setSpeed(speedPercentage: Int) {
        _paramState.update { state ->
            state.copy(speedPercentage = speedPercentage.coerceIn(1..100))

        }
    }

    /**
     * The percentage goes to the provider as given. The 1..100 clamp in setSpeed does not apply on
     * this path.
     */
    fun sendSpeedCommand(speedPercentage: Int, context: Context) {
        val speedCommand = coreCommandProvider.makeSpeedCommand(speedPercentage)
        val commandWithContext = CommandWithContext(
            command = speedCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Unlike speed and mic sensitivity, brightness is stored without clamping.
     */
    fun setBrightness(brightnessPercentage: Int) {
        _paramState.update { state ->
            state.copy(brightnessPercentage = brightnessPercentage)
        }
    }

    fun sendBrightnessCommand(brightnessPercentage: Int, context: Context) {
        val brightnessCommand = coreCommandProvider.makeBrightnessCommand(brightnessPercentage)
        val commandWithContext = CommandWithContext(
            command = brightnessCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    fun setMicPowerData(isOn: Boolean) {
        _paramState.update { state ->
            state.copy(isMicPowerOn = isOn)
        }
    }

    fun sendMicPowerCommand(isOn: Boolean, context: Context) {
        val micPowerCommand = coreCommandProvider.makeMicPowerCommand(isOn)
        val commandWithContext = CommandWithContext(
            command = micPowerCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    fun setMicEqData(eqIndex: Int) {
        _paramState.update { state ->
            state.copy(micEqIndex = eqIndex)
        }
    }

    fun sendMicEqCommand(eqIndex: Int, context: Context) {
        val micEqCommand = coreCommandProvider.makeMicEqCommand(eqIndex)
        val commandWithContext = CommandWithContext(
            command = micEqCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Same 1..100 clamp as setSpeed, so -5 is stored as 1.
     */
    fun setMicSensitivity(sensitivityPercentage: Int) {

        _paramState.update { state ->
            state.copy(micSensitivity = sensitivityPercentage.coerceIn(1..100))

        }
    }

    /**
     * Passes the raw percentage on to the provider, with no clamp here.
     */
    fun sendMicSensitivityCommand(sensitivityPercentage: Int, context: Context) {

        val micSensitivityCommand = coreCommandProvider.makeMicSensitivityCommand(sensitivityPercentage)
        val commandWithContext = CommandWithContext(
            command = micSensitivityCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Reads the device clock at the moment of the call and adds the stored timing count before
     * building the command.
     */
    fun sendTimeSyncCommand(context: Context) {
        val timeSync = makeTimeSyncBundle()
        val syncCommand = coreCommandProvider.makeTimeSyncCommand(timeSync)
        val commandWithContext = CommandWithContext(
            command = syncCommand,
            context = context
        )
        sendCommand(commandWithContext)
    }

    private fun makeTimeSyncBundle(): TimingSyncBundle {

        // Calendar.getInstance uses the default time zone and locale. HOUR_OF_DAY runs 0..23 and
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday).
        val calInstance = Calendar.getInstance()
        val hours = calInstance.get(Calendar.HOUR_OF_DAY)
        val minutes = calInstance.get(Calendar.MINUTE)
        val seconds = calInstance.get(Calendar.SECOND)
        val dayInt = calInstance.get(Calendar.DAY_OF_WEEK)
        val timeSyncBundle = TimingSyncBundle(hours, minutes, seconds, dayInt)
        return addTimingListSize(timeSyncBundle)

    }

    /**
     * timingListSize comes from the stored timing list, not from what was last sent. With 2 stored
     * timings it is 2 even if none were sent.
     */
    private fun addTimingListSize(timeSyncBundle: TimingSyncBundle): TimingSyncBundle {
        // lightTimingList is a Compose state holder inside the flow's value, so two .value reads
        // are needed to reach the list.
        val listSize = paramState.value.lightTimingList.value.size
        return timeSyncBundle.copy(
            timingListSize = listSize,
        )
    }

    /**
     * Builds the command straight from the given bundle and does not store it or touch the timing
     * list.
     */
    fun sendElkSetTime(lightTiming: LightTimingBundle, context: Context) {

        val setTimeCommand = coreCommandProvider.makeTimingSetCommand(lightTiming)

        val commandWithContext = CommandWithContext(
            command = setTimeCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    /**
     * Like sendElkSetTime, this acts on the passed bundle only and leaves clearTime in state
     * unchanged.
     */
    fun sendElkClearTime(lightTiming: LightTimingBundle, context: Context) {

        val clearTimeCommand = coreCommandProvider.makeTimingClearCommand(lightTiming)

        val commandWithContext = CommandWithContext(
            command = clearTimeCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    fun setClearTime(lightTiming: LightTimingBundle) {
        _paramState.update { state ->
            state.copy(clearTime = lightTiming)
        }
    }

    /**
     * Sends whatever clearTime is held at call time, so setClearTime has to come first for a
     * chosen bundle to be cleared.
     */
    fun sendClearTime(context: Context) {

        val clearTimeCommand = coreCommandProvider.makeTimingClearCommand(paramState.value.clearTime)

        val commandWithContext = CommandWithContext(
            command = clearTimeCommand,
            context = context
        )
        sendCommand(commandWithContext)

    }

    fun addSingleTimeToList(lightTiming: LightTimingBundle) {

        val currentTimingList = paramState.value.lightTimingList.value

        // Builds a new list with the bundle at the end. Equal bundles are not filtered, so adding
        // the same timing twice stores it twice.
        val newList = currentTimingList.toMutableList() + lightTiming

        // Wrapping the list in a fresh mutableStateOf gives the copied state a new holder, so the
        // flow emits a changed value.
        _paramState.update { state ->
            state.copy(lightTimingList = mutableStateOf(newList))
        }

    }

    /**
     * Replaces the whole list. Unlike addSingleTimeToList, nothing is kept from the earlier list.
     */
    fun setTimingList(timingList: List<LightTimingBundle>) {
        _paramState.update { state ->
            state.copy(lightTimingList = mutableStateOf(timingList))
        }
    }

    /**
     * Makes one set command per stored timing, in list order, then adds the closing sync and sends
     * all of them as one batch. An empty list sends just the sync, with timingListSize 0.
     */
    fun sendTimingList(context: Context) {
        val timingList = paramState.value.lightTimingList.value

        val timingCommandList = timingList.map { bundle ->
            coreCommandProvider.makeTimingSetCommand(bundle)
        }

        val terminatedCommandList = terminateTimingCommandList(timingCommandList)

        val commandListWithContext =
            CommandListWithContext(commandList = terminatedCommandList, context = context)

        sendCommandList(commandListWithContext)
    }

    /**
     * Appends one time-sync command after the timing commands, carrying the current hour, minute
     * and weekday with timingListSize set to the number of timing commands. For example, 3 timings
     * give 4 byte arrays, the last a sync with timingListSize 3.
     */
    private fun terminateTimingCommandList(commandList: List<ByteArray>): List<ByteArray> {
        val calInstance = Calendar.getInstance()
        val hours = calInstance.get(Calendar.HOUR_OF_DAY)
        val minutes = calInstance.get(Calendar.MINUTE)
        val dayInt = calInstance.get(Calendar.DAY_OF_WEEK)
        // Seconds are not passed here, unlike makeTimeSyncBundle. timingListSize is the command
        // count, which equals the stored list size because sendTimingList makes one command per
        // bundle.
        val timeSyncBundle = TimingSyncBundle(
            hour = hours,
            minute = minutes,
            timingListSize = commandList.size,
            currentWeekday = dayInt
        )
        val timeSyncCommand = coreCommandProvider.makeTimeSyncCommand(timeSyncBundle)
        return commandList + timeSyncCommand
    }

    /**
     * Updates state only. The strip changes wire order only when sendWireOrderSelection is called.
     */
    fun setWireOrderSelection(wireOrderSelection: WireOrderSelection) {
        _paramState.update { state ->
            state.copy(wireOrderSelection = wireOrderSelection)
        }
    }

    /**
     * Uses the passed selection, not the one stored by setWireOrderSelection.
     */
    fun sendWireOrderSelection(wireOrderSelection: WireOrderSelection, context: Context) {
        val wireOrderChangeCommand =
            coreCommandProvider.makeWireOrderChangeCommand(wireOrderSelection)
        val commandWithContext = CommandWithContext(
            command = wireOrderChangeCommand,
            context = context
        )
        sendCommand(commandWithContext)
    }

}
