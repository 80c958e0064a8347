/*
 * Declares an empty class with no members, state or behavior.
 */
package com.solrolor.elkotrol.bluetooth

class BluetoothUtilsGattCallback1ExternalSyntheticApiModelOutline0
