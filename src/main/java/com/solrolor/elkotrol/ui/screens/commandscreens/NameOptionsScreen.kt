/*
 * Lets the user rename an LED strip: a text field holds a draft name, and two buttons pass either
 * that draft or the strip type's factory name to the saveFriendlyName callback. The draft lives
 * only in local Compose state seeded from elkFriendlyName, so typing changes nothing outside this
 * screen until a button is pressed. The list holds a title item and one card containing the field,
 * a note and the buttons.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard

/**
 * Everything the screen saves goes out through saveFriendlyName; the caller decides what saving
 * means.
 */
@Composable
fun  NameOptionsScreen(
    saveFriendlyName: (elkFriendlyName: String) -> Unit,
    elkFriendlyName: String,
    elkType: ElkStrip.Type,
    modifier: Modifier = Modifier,
) {
    // Draft name shown in the field. It starts as elkFriendlyName, and remember keeps it across
    // recompositions. onValueChange only rewrites this state.
    var text by remember {mutableStateOf(elkFriendlyName)}
    // Factory name the strip advertises before it is renamed
    val elkDefaultName by remember { mutableStateOf(
        when (elkType) { ElkStrip.Type.DOM -> "ELK-BLEDOM"; ElkStrip.Type.DMX -> "LEDDMX-00"; else -> "ELK-BLEDOB" }
    ) }


    LazyColumn (modifier = modifier.fillMaxWidth()){
        item {
            Text(
                text = stringResource(R.string.name_card_title),
                modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                style = TextStyle(color = MaterialTheme.colorScheme.primary, fontSize = 20.sp)
            )

        }

        item {
            OptionSubItemCard(modifier) {
                Spacer (modifier.height(4.dp))
                // No keyboardActions are set, so the IME Done key does not save; saving happens
                // only through the buttons below.
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = modifier.align(Alignment.CenterHorizontally),
                    label = { Text("Name") },
                    trailingIcon = { Icon(Icons.Filled.Edit, contentDescription = null) },
                    keyboardOptions =
                        KeyboardOptions(imeAction = ImeAction.Done)
                )
                Text(
                    text = stringResource(R.string.name_option_note),
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    fontStyle = FontStyle.Italic,
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontSize = 12.sp),
                )
                Row(
                    modifier = modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The two weighted spacers, 1f each, split the leftover width equally, so the
                    // buttons sit centred with a 32 dp gap between them.
                    Spacer (modifier.weight(1f))
                    // Passes the draft exactly as typed, with no trimming or empty check here, so
                    // an empty field is sent as an empty string.
                    Button(
                        onClick = { saveFriendlyName(text) }
                    ) { Text(stringResource(R.string.save_name_button)) }
                    Spacer (modifier.size(32.dp))
                    // Saves the type's factory name, for example ELK-BLEDOM for a DOM strip, then
                    // updates the draft so the field shows the name that was saved.
                    Button(
                        onClick = {
                            saveFriendlyName(elkDefaultName)
                            text = elkDefaultName
                        }
                    ) { Text(stringResource(R.string.clear_name_button)) }
                    Spacer (modifier.weight(1f))
                }
            }
        }
    }
}
