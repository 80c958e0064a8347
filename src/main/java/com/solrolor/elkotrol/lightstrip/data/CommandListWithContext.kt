/*
 * Pairs a list of raw byte-array commands with an Android Context.
 */
package com.solrolor.elkotrol.lightstrip.data

import android.content.Context

class CommandListWithContext(
    val commandList: List<ByteArray>,
    val context: Context
)
