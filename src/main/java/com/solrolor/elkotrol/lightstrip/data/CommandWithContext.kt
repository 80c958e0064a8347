/*
 * Pairs one raw byte-array command, empty by default, with an Android Context.
 */
package com.solrolor.elkotrol.lightstrip.data

import android.content.Context

class CommandWithContext(
    val command: ByteArray = ByteArray(0),
    val context: Context
)
