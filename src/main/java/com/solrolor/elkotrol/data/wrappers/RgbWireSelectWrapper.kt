/*
 * Holds an Int index and a WireType together as one data value that compares by both fields.
 */
package com.solrolor.elkotrol.data.wrappers

import com.solrolor.elkotrol.data.enums.WireType

data class RgbWireSelectWrapper(val index: Int, val newWire: WireType)
