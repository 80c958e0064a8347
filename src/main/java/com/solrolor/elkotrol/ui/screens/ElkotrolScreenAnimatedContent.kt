/*
 * Renders the screen that matches an ElkScreen target inside an animated content slot, wiring each
 * screen to its data and callbacks. The constructor captures the modifier, view model, option
 * list, observed UI state, context and light command manager once. invoke is then called with each
 * target and picks one branch. Callbacks that change app data (scanning, saved colours, names,
 * snackbars) are built on the view model. Callbacks that drive the strip are built on the command
 * manager plus the context. Display values are read from uiState.value during composition.
 */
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
    ) {

    /**
     * As an operator, the instance is called like a function with the scope and target. New
     * callback objects are built on every recomposition of a branch, because none of them are
     * remembered.
     */
    @Composable
    operator fun invoke(animatedContentScope:AnimatedContentScope, targetState : ElkScreen) {

        // Any target without its own branch falls to the empty else and draws nothing, so the
        // animated slot is left blank.
        when (targetState) {
            // The scan screen gets the strip list and scanning flag from the observed state. Its
            // start and stop actions both take the context, while a strip tap goes only to the
            // view model.
            ElkScreen.SCAN -> ScanScreen(
                elkStripList = uiState.value.elkStripList,
                isScanning = uiState.value.isScanning,
                startScan = StartScanAction(elkotrolViewModel, context),
                stopScan = StopScanAction(elkotrolViewModel, context),
                elkStripOnClick = ElkStripClickHandler(elkotrolViewModel),
                modifier = modifier
            )

            // isCommandEnabled is read inside the power buttons content, so a change recomposes
            // only the power buttons, not the whole DeviceScreen.
            ElkScreen.DEVICE -> DeviceScreen(
                currentElkStrip = elkotrolViewModel.currentElkStrip,
                micNavAction = MicScreenAction(elkotrolViewModel),
                optionsScreenList = optionsScreens,
                powerButtonsCard = { PowerButtonsContent(uiState, commandManager, context)() },
                modifier = modifier
            )

            // The saved-colour callbacks and colour selection go through the view model. The
            // colour and brightness sends go through the command manager. The selected colour and
            // the enabled flag are read from state here, so changing either recomposes this
            // screen.
            ElkScreen.COLOR -> ColorOptionsScreen(
                getSavedColors = SavedColorsProvider(elkotrolViewModel),
                saveColor = SaveColorHandler(elkotrolViewModel),
                replaceSavedColor = ReplaceColorHandler(elkotrolViewModel),
                deleteSavedColor = DeleteColorHandler(elkotrolViewModel),
                selectColor = SelectColorAction(elkotrolViewModel),
                sendColorCommand = SendColorCommandAction(commandManager, context),
                sendBrightnessCommand = BrightnessChangeHandler(commandManager, context),
                selectedColor = uiState.value.selectedColor,
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            // Only the snackbar callback uses the view model. Mic power, equaliser and sensitivity
            // are each sent as separate commands.
            ElkScreen.MIC -> MicOptionsScreen(
                showSnackbar = ShowSnackbarAction(elkotrolViewModel),
                sendMicPowerCommand = SendMicPowerAction(commandManager, context),
                sendMicEqCommand = SendMicEqAction(commandManager, context),
                sendMicSensitivityCommand = SendMicSensitivityAction(commandManager, context),
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            // The shown name comes from the observed state, but the strip type is read directly
            // from the view model's currentElkStrip.
            ElkScreen.NAME -> NameOptionsScreen(
                saveFriendlyName = SaveFriendlyNameAction(elkotrolViewModel),
                elkFriendlyName = uiState.value.currentStripName,
                elkType = elkotrolViewModel.currentElkStrip.type,
                modifier = modifier
            )

            // The pattern list comes from the observed state. The pattern, speed and brightness
            // each get their own sender.
            ElkScreen.PATTERN -> PatternOptionsScreen(
                patternList = uiState.value.patternList,
                isCommandEnabled = uiState.value.isCommandEnabled,
                sendPatternCommand = SendPatternAction(commandManager, context),
                sendSpeedCommand = SpeedChangeHandler(commandManager, context),
                sendBrightnessCommand = SendBrightnessAction(commandManager, context),
                modifier = modifier
            )

            // The timing screen gets three senders: one syncs the time, one sets a time and one
            // clears it. The enabled flag comes from state.
            ElkScreen.TIMING -> TimingOptionsScreen(
                sendTimeSyncCommand = TimeSyncAction(commandManager, context),
                sendElkSetTime = SetTimeHandler(commandManager, context),
                sendElkClearTime = ClearTimeHandler(commandManager, context),
                isCommandEnabled = uiState.value.isCommandEnabled,
                modifier = modifier
            )

            // Only the enabled flag and the wire-order sender are passed to this screen.
            ElkScreen.WIRES -> RgbWireOptionsScreen(
                isCommandEnabled = uiState.value.isCommandEnabled,
                sendWireOrderSelection = WireOrderHandler(commandManager, context),
                modifier = modifier
            )
            else -> {}
        }
    }
}
