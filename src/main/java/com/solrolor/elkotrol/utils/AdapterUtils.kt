package com.solrolor.elkotrol.utils

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Answers whether the Bluetooth adapter and the location service are switched on.
 */
class AdapterUtils(private val context: Context) {

    fun checkBluetoothEnabled(): Boolean =
        context.getSystemService(BluetoothManager::class.java)!!.adapter.isEnabled

    fun checkLocationEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java)!!)
}
