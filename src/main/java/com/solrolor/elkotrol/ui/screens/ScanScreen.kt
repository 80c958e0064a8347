/*
 * Compose UI for finding light strips: a logo matched to the system theme, a scrolling list of
 * discovered strips shown as clickable cards, and a bottom bar that starts or stops scanning. All
 * state is hoisted, so the caller owns the strip list and the isScanning flag and receives the
 * start, stop and selection callbacks. The screen keeps nothing itself; when the caller passes a
 * new list or flag, recomposition rebuilds the cards and swaps the button.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.bluetooth.ElkStrip

@Composable
fun ScanScreen(
    elkStripList: List<ElkStrip>,
    isScanning: Boolean,
    startScan: () -> Unit,
    stopScan: () -> Unit,
    elkStripOnClick: (ElkStrip) -> Unit,
    modifier: Modifier = Modifier
) {
    // The theme is read on every recomposition, so a switch between light and dark mode loads the
    // other logo without extra state.
    val logo: Painter = if (isSystemInDarkTheme()) {
        painterResource(id = R.drawable.elkotrol_logo_dark)
    } else {
        painterResource(id = R.drawable.elkotrol_logo_light)
    }

    // The Scaffold places the bottom bar, and innerPadding keeps the column's logo and list from
    // being drawn under it.
    Scaffold(
        modifier = modifier,
        bottomBar = { ElkScanBottomBar(isScanning, startScan, stopScan) }
    ) { innerPadding ->
        Column(
            modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = logo,
                contentDescription = stringResource(R.string.logo_content_description),
                modifier = modifier.padding(16.dp),
                contentScale = ContentScale.FillWidth
            )
            // The list is lazy, so cards are composed only while visible. No item key is given, so
            // each card is identified by its position in elkStripList.
            LazyColumn {
                items(elkStripList) { elkStrip ->
                    ElkListItem(elkStrip, elkStripOnClick = { elkStripOnClick(it) }, modifier = modifier)
                }
            }
        }
    }
}

@Composable
fun ElkListItem(
    elkStrip: ElkStrip,
    elkStripOnClick: (ElkStrip) -> Unit,
    modifier: Modifier
) {
    // A tap anywhere on the card hands this strip to the caller's callback; the card does not
    // track which strip is selected.
    OutlinedCard(
        onClick = { elkStripOnClick(elkStrip) },
        modifier = modifier
            .padding(8.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Size is applied before padding, so the 86dp box keeps 8dp on each side and the icon
            // itself draws at 70dp.
            Image(
                painter = painterResource(id = R.drawable.elk_strip_icon),
                contentDescription = null,
                modifier = modifier
                    .size(86.dp)
                    .padding(8.dp)
            )
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                // The 4dp spacers above and below the two text lines space the text away from the
                // card's top and bottom edges.
                Spacer(modifier = modifier.height(4.dp))
                Text(
                    text = elkStrip.friendlyName,
                    style = TextStyle(
                        fontSize = 32.sp,
                    )
                )
                // The device address is shown under the name, which tells apart strips that share
                // the same friendly name.
                Text(text = elkStrip.device.address.toString())
                Spacer(modifier = modifier.height(4.dp))
            }
        }
    }
}


@Composable
fun ElkScanBottomBar(
    isScanning: Boolean,
    startScan: () -> Unit,
    stopScan: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.scan_screen_message),
            modifier = modifier.fillMaxWidth(),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 12.sp)
        )
        Row(
            modifier
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // This spacer and the one after the button each take weight 1f, so they split the
            // leftover width equally and centre the button.
            Spacer(modifier = modifier.weight(1f))
            // Only one button exists at a time. The bar never flips isScanning itself, so the
            // label changes only after the caller updates the flag following startScan or
            // stopScan.
            if(!isScanning) {
            Button(onClick = startScan) {
                Text("Start Scan")
            }
            } else {
                Button(onClick = stopScan) {
                    Text("Stop Scan")
                }
            }
            Spacer(modifier = modifier.weight(1f))
        }
    }
}
