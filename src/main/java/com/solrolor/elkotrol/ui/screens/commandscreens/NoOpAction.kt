/*
 * A single shared no-argument action that does nothing when invoked.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
