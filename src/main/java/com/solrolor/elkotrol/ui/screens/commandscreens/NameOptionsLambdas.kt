/*
 * Holds fixed pieces of the name editing controls: the field's label, its edit icon and the save
 * button text. Each is a composable lambda kept as a top-level value.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

// label of the name field
internal val NameFieldLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.name_label))
}

// trailing icon of the name field
internal val NameFieldIcon: @Composable () -> Unit = @Composable {
    // A null content description makes screen readers skip the icon.
    Icon(Icons.Filled.Edit, contentDescription = null)
}

// save name button
internal val SaveNameButtonLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.save_name_button))
}
