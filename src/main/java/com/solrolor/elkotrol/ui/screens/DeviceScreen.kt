/*
 * Builds a device screen as a scrolling list of tappable option cards, followed by a power buttons
 * card that the caller supplies. DeviceScreen passes the caller's options through addMicOptions,
 * which adjusts them for the strip type, then renders each entry with OptionCategoryCard. Tapping
 * a card runs that entry's click callback, so the caller owns navigation.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.bluetooth.ElkStrip
import com.solrolor.elkotrol.data.OptionScreenData

@Composable
fun DeviceScreen(
    currentElkStrip: ElkStrip,
    micNavAction: () -> Unit,
    optionsScreenList: List<OptionScreenData>,
    powerButtonsCard: @Composable () -> Unit,
    modifier: Modifier = Modifier
){
    // remember has no keys, so the adjusted list is built on first composition and kept even if
    // the strip or option list arguments later change.
    val optionsScreensWithMic = remember { addMicOptions(currentElkStrip.type, optionsScreenList, micNavAction) }

    LazyColumn {
        items(
            count = optionsScreensWithMic.size,
            itemContent = { index ->
                OptionCategoryCard(
                    optionsScreensWithMic[index],
                    modifier
                )
            }
        )
        // Added after the option cards, so the power controls sit at the bottom of the list.
        item{
            powerButtonsCard()
        }
    }
}

// Inserts the mic option before the last entry for every strip type except DOB
private fun addMicOptions(
    elkStripType: ElkStrip.Type,
    optionsScreens: List<OptionScreenData>,
    micNavAction: () -> Unit
) : List<OptionScreenData>{
    // Works on a copy, so the caller's list is left unchanged.
    val list = optionsScreens.toMutableList()
    if(elkStripType != ElkStrip.Type.DOB) {
        // Inserting at size-1 makes the mic card second to last; an empty list gives index -1 and
        // throws.
        list.add(list.size-1, OptionScreenData(R.string.mic_card_title, R.string.mic_card_description, Icons.Filled.Mic, micNavAction))
        if(elkStripType == ElkStrip.Type.DMX) {
            // The index counts positions after the insertion: five entries A to E become
            // A,B,C,D,Mic,E, and removeAt(3) then drops D; fewer than four entries after insertion
            // throws.
            list.removeAt(3)
        }
    }
    return list
}

@Composable
fun OptionCategoryCard(
    optionScreen: OptionScreenData,
    modifier: Modifier = Modifier
){
    // The caller's modifier is applied here and again to the row, icons, column and spacer, so
    // whatever it carries repeats at each level.
    OutlinedCard(
        modifier = modifier
            .padding(8.dp)
            .clickable(onClick = { optionScreen.clickCallback() }),
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.fillMaxWidth(),
        ) {
            // A null content description marks this icon as decorative for accessibility services.
            Icon(
                imageVector = optionScreen.icon,
                null,
                modifier.padding(8.dp)
            )
            Column(
                modifier = modifier.padding(top = 16.dp, bottom = 16.dp, end = 16.dp),
            ) {
                Text(
                    text = stringResource(optionScreen.titleResourceId),
                    style = TextStyle(fontSize = 20.sp)
                )
                Text(
                    text = stringResource(optionScreen.descriptionResourceId),
                )
            }
            // The weighted spacer fills the remaining width, pushing the arrow icon to the end of
            // the row.
            Spacer(modifier.weight(1f))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.NavigateNext,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
                contentDescription = "Navigation icon",
                modifier = modifier.padding(8.dp)
            )
        }
    }
}
