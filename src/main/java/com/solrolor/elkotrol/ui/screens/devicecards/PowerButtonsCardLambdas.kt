/*
 * Holds two composable lambdas with a RowScope receiver, each showing one localized string
 * resource as Text, for use as Row-scoped content slots.
 */
package com.solrolor.elkotrol.ui.screens.devicecards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

internal val LightOnButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.light_on_button))
}
internal val LightOffButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.light_off_button)
    )
}
