/*
 * Lists the screens the UI can show; SCAN is the default.
 */
package com.solrolor.elkotrol.ui.screens

enum class ElkScreen{
    SCAN,
    DEVICE,
    COLOR,
    MIC,
    NAME,
    PATTERN,
    TIMING,
    WIRES
}
