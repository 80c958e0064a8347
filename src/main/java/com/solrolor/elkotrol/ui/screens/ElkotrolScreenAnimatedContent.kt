package com.solrolor.elkotrol.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.solrolor.elkotrol.data.OptionScreenData
import com.solrolor.elkotrol.lightstrip.LightCommandManager
import com.solrolor.elkotrol.ui.model.ElkotrolUiState
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import com.solrolor.elkotrol.ui.screens.commandscreens.ColorOptionsScreen
import com.solrolor.elkotrol.ui.screens.commandscreens.MicOptionsScreen
import com.solrolor.elkotrol.ui.screens.commandscreens.NameOptionsScreen
import com.solrolor.elkotrol.ui.screens.commandscreens.PatternOptionsScreen
import com.solrolor.elkotrol.ui.screens.commandscreens.RgbWireOptionsScreen
import com.solrolor.elkotrol.ui.screens.commandscreens.TimingOptionsScreen

// Content of the AnimatedContent in ElkotrolScreen: shows the screen matching the target state
internal class ElkotrolScreenAnimatedContent(
    private val modifier : Modifier,
    private val elkotrolViewModel: ElkotrolViewModel,
    private val optionsScreens: List<OptionScreenData>,
    private val uiState: State<ElkotrolUiState>,
    private val context: Context,
    private val commandManager: LightCommandManager
    ) : @Composable (AnimatedContentScope.(targetState:ElkScreen) -> Unit) {

    @Composable
    override fun invoke(animatedContentScope:AnimatedContentScope, targetState : ElkScreen) {

        // uiState.value is read inside each branch, so only the state of the screen being shown is
        // tracked for recomposition. Any ElkScreen value without a branch renders nothing.
        when (targetState) {
            // Scanning goes through the view model and needs the Context; selecting a strip does
            // not.
            ElkScreen.SCAN -> ScanScreen(
                listElkStrip = uiState.value.elkStripList,
                isScanning = uiState.value.isScanning,
                onStartScan = { elkotrolViewModel.startScan(context) },
                onStopScan = { elkotrolViewModel.stopScan(context) },
                onSelectStrip = { elkStrip -> elkotrolViewModel.selectStrip(elkStrip) },
                modifier = modifier
            )

            // isCommandEnabled is read inside optionsContent, so a change recomposes only the
            // power options, not the whole DeviceScreen.
            ElkScreen.DEVICE -> DeviceScreen(
                elkStrip = elkotrolViewModel.currentElkStrip,
                onDisconnect = { elkotrolViewModel.disconnect() },
                options = optionsScreens,
                optionsContent = {
                    PowerOptions(
                        isCommandEnabled = uiState.value.isCommandEnabled,
                        onPowerOn = { commandManager.powerOn(context) },
                        onPowerOff = { commandManager.powerOff(context) }
                    )
                },
                modifier = modifier
            )

            // Some color actions go through the view model and others straight to commandManager
            // with the Context. A new action must follow the same path as its neighbours.
            ElkScreen.COLOR -> ColorOptionsScreen(
                onSetColor = { elkotrolViewModel.setColor() },
                onSetColorAndSave = { color -> elkotrolViewModel.setColorAndSave(color) },
                onSetRgb = { rgb -> elkotrolViewModel.setRgb(rgb) },
                onGetRgb = { color -> elkotrolViewModel.selectColor(color) },
                onSetColorTemp = { temperature -> elkotrolViewModel.setColorTemp(temperature) },
                onPlusColor = { value -> commandManager.plusColor(context, value) },
                onLessColor = { value -> commandManager.lessColor(context, value) },
                currentColor = uiState.value.selectedColor,
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            ElkScreen.MIC -> MicOptionsScreen(
                onGetMicStatus = { enabled -> elkotrolViewModel.setMicStatus(enabled) },
                onPlusSensitivity = { value -> commandManager.plusSensitivity(context, value) },
                onLessSensitivity = { value -> commandManager.lessSensitivity(context, value) },
                onSetMusicMode = { mode -> commandManager.setMusicMode(context, mode) },
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            // This screen takes no isCommandEnabled. The device type comes from the view model's
            // currentElkStrip rather than from uiState.
            ElkScreen.NAME -> NameOptionsScreen(
                onSaveStripName = { name -> elkotrolViewModel.saveStripName(name) },
                currentName = uiState.value.currentStripName,
                deviceType = elkotrolViewModel.currentElkStrip.type,
                modifier = modifier
            )

            // Every pattern command is sent through commandManager with the Context, and each
            // action is gated only by isCommandEnabled inside the screen.
            ElkScreen.PATTERN -> PatternOptionsScreen(
                patternList = uiState.value.patternList,
                isCommandEnabled = uiState.value.isCommandEnabled,
                onSetPattern = { pattern -> commandManager.setPattern(context, pattern) },
                onSetTextPattern = { text -> commandManager.setTextPattern(context, text) },
                onSetQuotePattern = { quote -> commandManager.setQuotePattern(context, quote) },
                modifier = modifier
            )

            ElkScreen.TIMING -> TimingOptionsScreen(
                onSetSpeed = { commandManager.syncTime(context) },
                onSetRepeat = { value -> commandManager.setRepeat(context, value) },
                onSetShift = { value -> commandManager.setShift(context, value) },
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            ElkScreen.WIRES -> RgbWireOptionsScreen(
                isCommandEnabled = uiState.value.isCommandEnabled,
                onSetRgbWire = { order -> commandManager.setRgbWire(context, order) },
                modifier = modifier
            )
            else -> {}
        }
    }
}
