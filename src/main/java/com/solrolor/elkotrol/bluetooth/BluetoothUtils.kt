/*
 * Scans for Bluetooth LE LED strips and writes command bytes to a chosen strip, reporting to the
 * caller only through the constructor's function parameters. A scan runs for 5000 ms. Each result
 * whose advertised name contains one of VALID_STRIP_NAMES, and whose device is not yet in
 * getStripList, becomes an ElkStrip passed to addElkStrip. sendCommand stores the bytes and the
 * strip type's service and characteristic UUIDs in fields, stops scanning and opens a GATT
 * connection; gattCallback then discovers services, writes once without response and tears the
 * link down. isWritePending, held for COOLDOWN_TIME after each accepted command, gates both new
 * commands and whether the callbacks go on to write, while errors surface as snackbar messages.
 */
package com.solrolor.elkotrol.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.utils.AdapterUtils
import java.util.UUID

class BluetoothUtils(val enableCommand: () -> Unit,
                     val changeScanningState: (Boolean) -> Unit,
                     val addElkStrip: (ElkStrip) -> Unit,
                     val getElkName: (ElkStrip) -> String,
                     val getStripList: () -> List<ElkStrip>,
                     val showSnackbar: (Int) -> Unit,
                     val context: Context) {
    companion object Constants {
        /**
         * Matched as substrings of the advertised name, so "ELK-BLEDOM" and "ELK-BLEDOB" both pass
         * through "ELK-BLE".
         */
        val VALID_STRIP_NAMES = arrayOf("ELK-BLE", "ELK-HR", "LEDDMX-00")
        const val ELK_STRIP_PREFIX = "ELK-"
        const val ELK_STRIP_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb"
        const val ELK_STRIP_CHARACTERISTIC = "0000fff3-0000-1000-8000-00805f9b34fb"
        const val DMX_STRIP_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb"
        const val DMX_STRIP_CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb"
        /**
         * Milliseconds that sendCommand waits before accepting another command.
         */
        const val COOLDOWN_TIME = 1750
    }

    /**
     * The !! throws during construction when the system returns no BluetoothManager, and the
     * non-null declared type of bluetoothAdapter makes a null adapter throw here as well.
     */
    private val bluetoothManager: BluetoothManager = context.getSystemService(BluetoothManager::class.java)!!
    private val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter
    /**
     * Two handlers are kept so that stopScan's removeCallbacksAndMessages(null) on scanHandler
     * cannot cancel the cooldown timer posted on commandHandler.
     */
    private val scanHandler = Handler(Looper.getMainLooper())
    private val commandHandler = Handler(Looper.getMainLooper())
    private val adapterUtils = AdapterUtils(context)
    /**
     * Holds the bytes of the latest accepted sendCommand made while Bluetooth is enabled, read by
     * onServicesDiscovered.
     */
    private var commandData: ByteArray = ByteArray(9)
    /**
     * Reassigned by setRequiredUUIDs before each connection, so discovery looks up the pair that
     * matches the strip's type.
     */
    private var serviceUUID: UUID = UUID.fromString(Constants.ELK_STRIP_SERVICE)
    private var characteristicUUID: UUID = UUID.fromString(Constants.ELK_STRIP_CHARACTERISTIC)
    /**
     * The one GATT client in use, and sendCommand opens a new connection only while this is null;
     * every teardown path sets it back to null.
     */
    private var elkGatt: BluetoothGatt? = null
    /**
     * True from an accepted sendCommand until the cooldown ends; connection and discovery
     * callbacks lead to a write only while it is set.
     */
    private var isWritePending = false

    val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)

            try {
                val deviceName = result?.device?.name
                // A strip already in the list is skipped by comparing BluetoothDevice objects,
                // which Android compares by hardware address.
                val devicesAdded = getStripList().map {
                    it.device
                }

                // Results without an advertised name are dropped, because neither name matching
                // nor typing can run without one.
                if(result != null && deviceName != null && checkNameValid(deviceName) && !devicesAdded.contains(result.device)) {
                    val type: ElkStrip.Type = getStripType(deviceName)
                    // getElkName sees a temporary strip named by its advertised name, and its
                    // result becomes friendlyName of the strip that is actually added.
                    val elkName = getElkName(ElkStrip(result.device, type, deviceName))
                    val newElkStrip = ElkStrip(result.device, type, elkName)

                    addElkStrip(newElkStrip)
                }
            } catch (securityException: SecurityException) {
                showSnackbar(R.string.permission_exception_bluetooth_location)
            } catch (exception: Exception) {
                showSnackbar(R.string.general_bluetooth_exception_message)
            }
        }
    }

    val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            if (gatt != null) {
                // A connection is only carried on to service discovery while the cooldown runs,
                // and discovery in turn triggers the write.
                if (isWritePending) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        try {
                            if (elkGatt != null) {
                                elkGatt?.discoverServices()
                            }
                        } catch (securityException: SecurityException) {
                            showSnackbar(R.string.permission_exception_bluetooth_location)
                        } catch (exception: Exception) {
                            showSnackbar(R.string.general_bluetooth_exception_message)
                        }
                    }
                } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A connection that completes after the cooldown has nothing left to write.
                    letGo(gatt)
                }

                // Both the callback's client and the stored one are closed and the field is
                // cleared, so the next sendCommand connects anew; the explicit disconnect calls
                // elsewhere also end here.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    try {
                        gatt.close()

                        elkGatt?.close()
                        elkGatt = null
                    } catch (securityException: SecurityException) {
                        showSnackbar(R.string.permission_exception_bluetooth_location)
                    } catch (exception: Exception) {
                        showSnackbar(R.string.general_bluetooth_exception_message)
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)

            if(gatt != null) {

                if(isWritePending && status == BluetoothGatt.GATT_SUCCESS) {
                    // Null when the strip lacks the service or characteristic for its type.
                    val writeCharacteristic = elkGatt?.getService(serviceUUID)?.getCharacteristic(characteristicUUID)

                    // Below Android 13 the bytes and write type are set on the characteristic
                    // object before the one-argument write, while from 13 on they are passed
                    // directly to the three-argument writeCharacteristic.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        writeCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        writeCharacteristic?.value = commandData

                        try {
                            elkGatt?.writeCharacteristic(writeCharacteristic)
                        } catch (securityException: SecurityException) {
                            showSnackbar(R.string.permission_exception_bluetooth_location)
                        } catch (exception: Exception) {
                            showSnackbar(R.string.general_bluetooth_exception_message)
                        } finally {
                            // Write without response awaits no acknowledgement, so the link is
                            // torn down right after the write call, and as well when it fails.
                            elkGatt?.disconnect()

                            elkGatt?.close()
                            elkGatt = null
                        }
                    } else {
                        try {
                            if (elkGatt != null && writeCharacteristic != null) {
                                elkGatt?.writeCharacteristic(writeCharacteristic, commandData, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                            }
                        } catch (securityException: SecurityException) {
                            showSnackbar(R.string.permission_exception_bluetooth_location)
                        } catch (exception: Exception) {
                            showSnackbar(R.string.general_bluetooth_exception_message)
                        } finally {
                            // Torn down after the write, and as well when the strip lacks the
                            // service or characteristic or the write fails, so the next command
                            // connects anew.
                            elkGatt?.disconnect()

                            elkGatt?.close()
                            elkGatt = null
                        }
                    }
                } else {
                    // Discovery that fails or ends after the cooldown leaves nothing to write.
                    letGo(gatt)
                }
            }
        }

        // Only delegates to the base class; no state changes when a write is reported.
        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
        }
    }

    /**
     * Before Android 12 location must be on as well as Bluetooth, and when both are off one
     * combined message is shown instead of two.
     */
    fun startScan() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(!adapterUtils.checkBluetoothEnabled()) {
                showSnackbar(R.string.bluetooth_enabled_toast)

                return
            }
        } else {
            if(!adapterUtils.checkBluetoothEnabled() && !adapterUtils.checkLocationEnabled()) {
                showSnackbar(R.string.bluetooth_and_location_enabled_toast)

                return
            } else {
                if(!adapterUtils.checkBluetoothEnabled()) {
                    showSnackbar(R.string.bluetooth_enabled_toast)

                    return
                }

                if(!adapterUtils.checkLocationEnabled()) {
                    showSnackbar(R.string.location_enabled_toast)

                    return
                }
            }
        }

        try {
            // The scanner is null while Bluetooth is off; then no scan starts, yet scanning is
            // still reported true and reverted 5000 ms later by the posted timer.
            val leScanner = bluetoothAdapter.bluetoothLeScanner

            // Posted before the scan starts, so scanning ends 5000 ms after this call unless
            // stopScan removes the timer first.
            scanHandler.postDelayed({
                if(leScanner != null) {
                    try {
                        leScanner.stopScan(scanCallback)
                    } catch (exception_scanStop: Exception) {
                        showSnackbar(R.string.scan_stop_failure)
                    }
                }

                changeScanningState(false)
            }, 5000)

            leScanner?.startScan(scanCallback)
            changeScanningState(true)
        } catch (securityException: SecurityException) {
            showSnackbar(R.string.permission_exception_bluetooth_location)
        } catch (exception: Exception) {
            showSnackbar(R.string.general_bluetooth_exception_message)
        }
    }

    fun stopScan() {
        try {
            val leScanner = bluetoothAdapter.bluetoothLeScanner
            leScanner?.stopScan(scanCallback)

            // Clears the pending 5000 ms stop as well, since null removes every message on
            // scanHandler.
            scanHandler.removeCallbacksAndMessages(null)
            changeScanningState(false)
        } catch (securityException: SecurityException) {
            showSnackbar(R.string.permission_exception_bluetooth_location)
        } catch (exception: Exception) {
            showSnackbar(R.string.general_bluetooth_exception_message)
        }
    }

    /**
     * Commands are dropped during the cooldown, for example with calls at 0 ms and 1000 ms the
     * second one is ignored, and at 1750 ms the flag clears, enableCommand runs and the next call
     * is accepted; the cooldown also starts when Bluetooth is off and nothing is sent.
     */
    fun sendCommand(elkStrip: ElkStrip, commandBytes: ByteArray) {
        // Evaluated before the cooldown test, so the "enable Bluetooth" message can appear even
        // for a command that is then dropped.
        val bluetoothEnabled = checkAdaptersEnabled()

        if(!isWritePending) {
            // Block further commands until the cooldown has passed
            commandHandler.postDelayed({
                isWritePending = false
                enableCommand()
            }, Constants.COOLDOWN_TIME.toLong())

            isWritePending = true

            if(bluetoothEnabled) {
                val stripType = elkStrip.type
                val device = elkStrip.device

                // Must run before connecting so onServicesDiscovered looks up this strip type's
                // UUIDs.
                setRequiredUUIDs(stripType)
                commandData = commandBytes

                try {
                    // Any running scan and its pending timer are stopped before connecting.
                    stopScan()

                    // When a client from an earlier command still exists, no new connection is
                    // made, and the stored bytes are written only if that client reports
                    // discovered services while the flag is set.
                    if(elkGatt == null) {
                        // autoConnect is false, so this is a direct connection attempt to the
                        // device.
                        elkGatt = device.connectGatt(context, false, gattCallback)
                    }
                } catch (securityException: SecurityException) {
                    showSnackbar(R.string.permission_exception_bluetooth_location)
                } catch (exception: Exception) {
                    showSnackbar(R.string.general_bluetooth_exception_message)
                }
            }
        }
    }

    /**
     * Applies the same per-version rules as startScan, showing the matching message and returning
     * false when a required adapter is off.
     */
    private fun checkAdaptersEnabled(): Boolean {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(!adapterUtils.checkBluetoothEnabled()) {
                showSnackbar(R.string.bluetooth_enabled_toast)

                return false
            }
        } else {
            if(!adapterUtils.checkBluetoothEnabled() && !adapterUtils.checkLocationEnabled()) {
                showSnackbar(R.string.bluetooth_and_location_enabled_toast)

                return false
            } else {
                if(!adapterUtils.checkBluetoothEnabled()) {
                    showSnackbar(R.string.bluetooth_enabled_toast)

                    return false
                }

                if(!adapterUtils.checkLocationEnabled()) {
                    showSnackbar(R.string.location_enabled_toast)

                    return false
                }
            }
        }

        return true
    }

    /**
     * Disconnects and closes a client that has nothing to write, and clears it, so the next
     * command connects anew.
     */
    private fun letGo(gatt: BluetoothGatt) {
        try {
            gatt.disconnect()

            gatt.close()
            elkGatt = null
        } catch (securityException: SecurityException) {
            showSnackbar(R.string.permission_exception_bluetooth_location)
        } catch (exception: Exception) {
            showSnackbar(R.string.general_bluetooth_exception_message)
        }
    }

    private fun setRequiredUUIDs(type: ElkStrip.Type) {
        // DOB and DOM share the ELK service pair, while DMX uses its own; the when covers every
        // Type value.
        when(type) {
            ElkStrip.Type.DMX -> {
                serviceUUID = UUID.fromString(Constants.DMX_STRIP_SERVICE)
                characteristicUUID = UUID.fromString(Constants.DMX_STRIP_CHARACTERISTIC)
            }

            ElkStrip.Type.DOB,
            ElkStrip.Type.DOM -> {
                serviceUUID = UUID.fromString(Constants.ELK_STRIP_SERVICE)
                characteristicUUID = UUID.fromString(Constants.ELK_STRIP_CHARACTERISTIC)
            }
        }
    }

    private fun checkNameValid(name: String): Boolean {
        // Substring test, so "ELK-BLEDOM01" is valid through "ELK-BLE", and a name containing none
        // of the entries, such as "LED-1", is rejected.
        val matchingStrings: List<String> = Constants.VALID_STRIP_NAMES.filter { it in name }

        return matchingStrings.isNotEmpty()
    }

    private fun getStripType(name: String): ElkStrip.Type {
        // The order matters: a name like "ELK-BLE123" passes checkNameValid but matches none of
        // these branches, so it falls through to DOM.
        return when {
            name.contains("ELK-BLEDOM") ||
                    name.contains("ELK-HR") -> ElkStrip.Type.DOM

            name.contains("ELK-BLEDOB") -> ElkStrip.Type.DOB

            name.contains("LEDDMX-00") -> ElkStrip.Type.DMX

            else -> ElkStrip.Type.DOM
        }
    }
}
