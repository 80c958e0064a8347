/*
 * Pairs a scanned Bluetooth device with its strip type, which selects GATT UUIDs, and a changeable
 * display name.
 */
package com.solrolor.elkotrol.bluetooth

import android.bluetooth.BluetoothDevice

class ElkStrip(val device: BluetoothDevice, val type: Type, var friendlyName: String) {
    enum class Type {
        DOM,
        DOB,
        DMX
    }
}
