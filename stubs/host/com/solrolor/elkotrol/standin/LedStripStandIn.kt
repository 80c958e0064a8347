// Stand-in for a Bluetooth LE LED strip, a device that can't be had here. Built on Robolectric's
// Bluetooth shadows: it advertises its name and address to scans, accepts the app's GATT
// connection the way a strip does (reported after connectGatt returns), serves the service and
// write characteristic of its type, and records every frame written to it, in order.
package com.solrolor.elkotrol.standin

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class LedStripStandIn(context: Context, val name: String, val address: String) {
    private val adapter: BluetoothAdapter =
        context.getSystemService(BluetoothManager::class.java)!!.adapter
    val device = adapter.getRemoteDevice(address)!!

    /** How long the strip takes to answer each connection and discovery request. */
    var answerAfterMillis = 0L

    /** Every frame written to the strip, in the order it arrived. */
    val frames = mutableListOf<ByteArray>()

    private val isDmx = name.contains("LEDDMX")
    private val serviceUuid = UUID.fromString(if (isDmx) DMX_SERVICE else ELK_SERVICE)
    private val characteristicUuid = UUID.fromString(if (isDmx) DMX_CHARACTERISTIC else ELK_CHARACTERISTIC)

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(gatt) }
    }

    private val advertisement = ScanResult(device, null, -50, 0L)

    /** Comes in range: scans running now and every scan started later find the strip. */
    fun putInRange(): LedStripStandIn = apply {
        shadowOf(adapter.bluetoothLeScanner).addScanResult(advertisement)
        advertise()
    }

    /** Advertises once more to the scans running now, as a strip in range keeps doing. */
    fun advertise() = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach {
        it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement)
    }

    private fun accept(gatt: BluetoothGatt) {
        val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(
            BluetoothGattCharacteristic(
                characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            )
        )
        val gattShadow = shadowOf(gatt)
        gattShadow.addDiscoverableService(service)
        val appCallback = gattShadow.gattCallback
        gattShadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                appCallback.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                later { appCallback.onServicesDiscovered(gatt, status) }
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                frames += characteristic.value.copyOf()
                appCallback.onCharacteristicWrite(gatt, characteristic, status)
            }
        })
        // A strip answers a connection request later, never inside connectGatt.
        later { gattShadow.notifyConnection(address) }
    }

    private fun later(answer: () -> Unit) = Handler(Looper.getMainLooper()).postDelayed(answer, answerAfterMillis)

    companion object {
        /** The host's side: the Bluetooth permissions granted and the adapter switched on. */
        fun switchOnBluetooth(context: Context) {
            shadowOf(context.applicationContext as android.app.Application)
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        }

        const val ELK_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb"
        const val ELK_CHARACTERISTIC = "0000fff3-0000-1000-8000-00805f9b34fb"
        const val DMX_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb"
        const val DMX_CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb"
    }
}
