/*
 * Each instance holds the same fixed list of four names.
 */
package com.solrolor.elkotrol.data

class EqData {
    val eq = listOf("Classic", "Soft", "Dynamic", "Disco")
}
