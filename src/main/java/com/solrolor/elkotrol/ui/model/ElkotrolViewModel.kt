package com.solrolor.elkotrol.ui.model

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.initializer

import com.google.android.ump.ConsentInformation.ConsentStatus
import com.solrolor.elkotrol.ElkotrolApplication
import com.solrolor.elkotrol.bluetooth.BluetoothUtils
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.data.ElkFriendlyNames
import com.solrolor.elkotrol.data.ReplacementColor
import com.solrolor.elkotrol.data.SaveDataUtils
import com.solrolor.elkotrol.lightstrip.LightCommandManager
import com.solrolor.elkotrol.lightstrip.data.CommandListWithContext
import com.solrolor.elkotrol.lightstrip.data.CommandWithContext
import com.solrolor.elkotrol.lightstrip.data.PatternListProvider
import com.solrolor.elkotrol.ui.screens.ElkScreen
import com.solrolor.elkotrol.utils.SaveColorUtils
import com.solrolor.elkotrol.utils.SaveColorUtils.SavedColors

import java.util.Date

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ElkotrolViewModel(
    private val saveDataUtils: SaveDataUtils,
    private val saveColorUtils: SaveColorUtils,
) : ViewModel() {
    /**
     * Set only by elkStripOnClick; sendCommand, saveElkFriendlyName and updateElkStripList throw
     * UninitializedPropertyAccessException if called before a strip is chosen.
     */
    lateinit var currentElkStrip: ElkStrip
    private val _uiState = MutableStateFlow(ElkotrolUiState())
    val uiState: StateFlow<ElkotrolUiState> = _uiState.asStateFlow()

    private val _snackbarResource = MutableStateFlow<Int?>(null)
    val snackbarResource: StateFlow<Int?> = _snackbarResource

    val lightCommandManager = LightCommandManager(::sendCommand, ::sendCommandList)
    var elkStripList = mutableListOf<ElkStrip>()
    var currentCommand = ByteArray(9)
    // The scan is stopped through the BluetoothUtils that started it, which holds its callback.
    private var scanBluetoothUtils: BluetoothUtils? = null


    /*
    Initialize UI and list of found Bluetooth strip devices.
     */
    init {
        resetViewModel()
        // Replaces the list just put into state, so the field and uiState.elkStripList are
        // different objects until startScan or addElkStrip stores the field's list in state.
        elkStripList = mutableListOf()
    }

    private fun resetViewModel() {
        val emptyList = mutableListOf<ElkStrip>()
        elkStripList = emptyList
        val elkFriendlyNames = readElkFriendlyNames()
        val savedColors = readSavedColors()
        _uiState.value =
            ElkotrolUiState(
                elkFriendlyNames = elkFriendlyNames,
                savedColors = savedColors,
                elkStripList = emptyList
            )
    }

    private fun triggerEmission() {
        _uiState.update {
            it.copy(triggerEmission = !_uiState.value.triggerEmission)
        }
    }

    /*
    Sets a flag to show Snackbar on UI side
     */
    fun showSnackbar(stringResource: Int) {
        _snackbarResource.value = stringResource
    }

    /*
    Resets Snackbar flag
     */
    fun resetSnackbarState() {
        _snackbarResource.value = null
    }

    /*
    Starts a new Bluetooth scan for devices and clears list of found devices.
     */
    fun startScan(context: Context) {
        // Calls within 7 seconds of the last accepted scan do nothing, and the found list is kept.
        if (isLongEnoughSinceLastScan()) {
            elkStripList = mutableListOf()
            _uiState.update {
                it.copy(
                    elkStripList = elkStripList,
                    lastScanTimeStamp = getTimeStamp(),
                    triggerEmission = !_uiState.value.triggerEmission,
                )
            }
            viewModelScope.launch {
                makeBluetoothUtils(context).also { scanBluetoothUtils = it }.startScan()
            }
        }
    }

    /*
    Checks if more than 7 seconds have passed since the last scan.
     */
    private fun isLongEnoughSinceLastScan(): Boolean {
        // Example: with the last scan at 10000 ms, a new scan is allowed from 17001 ms.
        return if (getTimeStamp() > _uiState.value.lastScanTimeStamp + 7000) {
            true
        } else {
            false
        }
    }

    private fun getTimeStamp(): Long {
        return Date().time
    }

    fun stopScan(context: Context) {
        viewModelScope.launch {
            (scanBluetoothUtils ?: makeBluetoothUtils(context)).stopScan()
        }
    }

    /*
    Update UI with Bluetooth scan state.
     */
    private fun changeScanningState(isScanning: Boolean) {
        _uiState.update { it.copy(isScanning = isScanning) }
    }

    fun selectColor(color: Color) {
        _uiState.update {
            it.copy(
                selectedColor = color,
            )
        }
    }

    /*
    Sends a command to LED strip with given BLE device through Bluetooth utils class.
    Requires Context to make a BluetoothUtils object.
    Disables further commands until they are enabled again.
     */
    internal fun sendCommand(commandWithContext: CommandWithContext) {
        // A new BluetoothUtils is built on every send, with this view model's callbacks and the
        // given context.
        val btUtils = makeBluetoothUtils(commandWithContext.context)
        viewModelScope.launch {
            btUtils.sendCommand(currentElkStrip, commandWithContext.command)
        }
        // Runs before the launched send finishes; commands stay disabled until BluetoothUtils
        // calls enableCommand.
        _uiState.update {
            it.copy(isCommandEnabled = false)
        }
    }

    /*
    Makes a new BluetoothUtils class then returns it.
    Requires context to initialize the class' Bluetooth.
     */
    private fun makeBluetoothUtils(context: Context): BluetoothUtils {
        return BluetoothUtils(
            ::enableCommand,
            ::changeScanningState,
            ::addElkStrip,
            ::getElkName,
            ::getStripList,
            ::showSnackbar,
            context
        )
    }

    /*
    Allows commands to be sent again; called back from BluetoothUtils.
     */
    fun enableCommand() {
        _uiState.update { it.copy(isCommandEnabled = true) }
    }

    /*
    Returns current list of BLE strips found by scan.
     */
    fun getStripList(): MutableList<ElkStrip> {
        // After startScan or addElkStrip this is the same object as elkStripList, so changes made
        // through it also change the field.
        return _uiState.value.elkStripList as MutableList<ElkStrip>
    }

    /*
    Adds a new Elk Strip to the list of Elk Strips and
    emits the new list for the UI to update.
     */
    fun addElkStrip(elkStrip: ElkStrip) {
        // The field and the state hold the same list object here, so the copy alone would compare
        // equal and StateFlow would not emit; flipping triggerEmission makes the new state differ.
        elkStripList.add(elkStrip)
        _uiState.update {
            it.copy(
                elkStripList = elkStripList,
                triggerEmission = !_uiState.value.triggerEmission
            )
        }
    }

    fun elkStripOnClick(elkStrip: ElkStrip) {
        currentElkStrip = elkStrip
        val name = getElkName(elkStrip)
        val strategy = elkStrip.type
        val patternListProvider = PatternListProvider(strategy)
        val patternList = patternListProvider.patternList
        lightCommandManager.setProvider(strategy)
        _uiState.update {
            it.copy(
                patternList = patternList,
                currentStripName = name
            )
        }
        setElkScreen(ElkScreen.DEVICE)
    }

    /*
    Updates the state of an ElkScreen.
     */
    fun setElkScreen(elkScreen: ElkScreen) {
        _uiState.update { it.copy(currentElkScreen = elkScreen) }
    }

    /*
    Sets gdpr area flag from the consent status; REQUIRED and OBTAINED count as GDPR area.
     */
    fun setGdprArea(consentStatus: Int) {
        val isInGdprArea = consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.REQUIRED
        _uiState.update {
            it.copy(
                isGdprArea = isInGdprArea
            )
        }
    }

    private fun readSavedColors(): SavedColors {
        return try {
            saveColorUtils.readColors()
        } catch (e: Exception) {
            // A failed read yields no saved colors instead of an error.
            SavedColors(emptyList())
        }
    }

    /*
    Update and return current saved list of colors.
     */
    fun getSavedColors(): List<Color> {
        val currentColors = readSavedColors()
        _uiState.update {
            it.copy(
                savedColors = currentColors
            )
        }
        return currentColors.colors
    }

    /*
    Append a new color to SavedColors and save to file.
    Then emit the state to trigger recomposition.
     */
    fun saveColor(color: Color) {
        // Builds on the file, not on the state's savedColors, which only catches up when
        // getSavedColors reads the file again; so saves in a row each keep the ones before.
        val mutableList = readSavedColors().colors.toMutableList()
        mutableList.add(color)
        val newColorList = SavedColors(mutableList)
        saveColorUtils.saveColors(newColorList)
        triggerEmission()
    }

    /*
    Replace a color in the save file.
     */
    fun replaceSavedColor(replacementColor: ReplacementColor) {
        saveColorUtils.replaceColor(replacementColor)
        triggerEmission()
    }

    /*
    Delete a specific color in the save file.
     */
    fun deleteSavedColor(color: Color) {
        saveColorUtils.deleteColor(color)
        triggerEmission()
    }

    /*
    Deletes all saved colors in the save file.
     */
    fun deleteAllSavedColors() {
        saveColorUtils.deleteAllColors()
        triggerEmission()
    }

    /*
    Reads and returns ElkFriendlyNames found in save file.
    Returns names holding a single empty entry if the file cannot be read.
     */
    private fun readElkFriendlyNames(): ElkFriendlyNames {
        return try {
            saveDataUtils.readElkNames()
        } catch (e: Exception) {
            // saveElkFriendlyName builds on this map, so the empty entry is written to the file
            // with the first saved name.
            ElkFriendlyNames(mapOf("" to ""))
        }
    }

    /*
    Saves or overwrites the ElkFriendlyName of the currently selected Elk Strip.
    Also emits new ElkFriendlyNames to update UI.
     */
    fun saveElkFriendlyName(name: String) {
        val currentState = _uiState.value.elkFriendlyNames
        val mutableMap = currentState.namesMap.toMutableMap()
        // The device address is the key; getElkName looks names up by the same key.
        val stripAddress = currentElkStrip.device.address
        mutableMap[stripAddress] = name
        val newNamesMap = ElkFriendlyNames(mutableMap)
        // A missing strip only skips the list rename; the name is still saved and put into state
        // below.
        try { updateElkStripList(name) } catch (e: IndexOutOfBoundsException) { }
        // A failed write is ignored and skips the emission, but the state update below still runs,
        // so the UI shows the name even when it was not saved.
        try {
            saveDataUtils.saveElkNames(newNamesMap)
            triggerEmission()
        } catch (e: Exception) {
        }
        _uiState.update {
            it.copy(
                elkFriendlyNames = newNamesMap,
                currentStripName = name
            )
        }
    }



    /*
     Update the elkStripList with a new name for currentElkStrip.
     */
    private fun updateElkStripList(elkFriendlyName: String) {
        val currentList = _uiState.value.elkStripList
        // If currentElkStrip is no longer in the list, for example after a new scan cleared it,
        // indexOf returns -1 and this throws IndexOutOfBoundsException.
        val currentStrip = currentList[currentList.indexOf(currentElkStrip)]
        currentStrip.friendlyName = elkFriendlyName
        _uiState.update {
            it.copy(
                elkStripList = currentList,
            )
        }
    }

    /*
    Clears the save file of ELK-BLEDOM namesMap which contains entered
    names for BLE devices.
    Emits new state to update UI.
     */
    fun clearElkFriendlyNames() {
        saveDataUtils.clearSaveFile()
        triggerEmission()
    }

    /*
    Returns user set name of ELK-BLEDOM strip or default name if not set.
     */
    fun getElkName(elkStrip: ElkStrip): String {
        // A name saved under the device address wins over friendlyName; the file is read again on
        // every call and copied into state.
        var elkName: String? = elkStrip.friendlyName
        val mac = elkStrip.device.address
        val currentElkFriendlyNames = readElkFriendlyNames()
        // Refresh the names from the save file.
        _uiState.update { it.copy(elkFriendlyNames = currentElkFriendlyNames) }
        // Check if the MAC address exists as a key in the map
        if (_uiState.value.elkFriendlyNames.namesMap.containsKey(mac)) {
            elkName = _uiState.value.elkFriendlyNames.namesMap[mac]
            // Check if value is null.
            if (elkName == null) elkName = "ELK-BLEDOM"
        }
        // Throws NullPointerException when elkStrip.friendlyName is null and no name is saved for
        // this address.
        return elkName!!
    }
    /*
    Sends each command of the list to the current strip, in order, each once the previous
    write's cooldown has passed.
     */
    fun sendCommandList(commandListWithContext: CommandListWithContext) {
        viewModelScope.launch {
            commandListWithContext.commandList.forEach { command ->
                sendCommand(CommandWithContext(command, commandListWithContext.context))
                delay(BluetoothUtils.COOLDOWN_TIME.toLong())
            }
        }
    }

    /*
    Companion object for the class that provides a factory to create ElkotrolViewModel
    instances with the save utilities of the application.
    AndroidViewModelFactory.APPLICATION_KEY is used to grab the
    Application(ElkotrolApplication).
     */
    companion object {
        val Factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            initializer {
                // Throws ClassCastException if the running Application is not ElkotrolApplication.
                val application = (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as ElkotrolApplication)
                ElkotrolViewModel(
                    application.saveDataUtils,
                    application.saveColorUtils,
                )
            }
        }.build()
    }
}
