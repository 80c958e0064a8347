/*
 * Lets the user choose which wire type sits in each of three colour slots beside a fixed V+
 * reference and send that order as a command. RgbWireOptionsScreen remembers the three-slot list
 * and a validity flag and passes both down. Each slot's dropdown reports a WireType,
 * WireControlsRow adds the slot index, and WireOrderSection writes the new wire into that slot and
 * recomputes validity, which shows or hides the warning item. The button reads the three slots in
 * order when clicked and sends them as one WireOrderSelection.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.data.RgbWire
import com.solrolor.elkotrol.data.bundles.WireOrderSelection
import com.solrolor.elkotrol.data.enums.WireType
import com.solrolor.elkotrol.data.wrappers.RgbWireSelectWrapper
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard

/**
 * Owns the selection state for the whole screen, so it lasts as long as this composable stays in
 * the composition. Children change it only through the callbacks passed to them.
 */
@Composable
fun RgbWireOptionsScreen(
    isCommandEnabled: Boolean,
    sendWireOrderSelection: (WireOrderSelection) -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts as GREEN, RED, BLUE. Slots are only ever replaced by index and never added or
    // removed, so the list always holds three entries for the button to read.
    val rgbWireSelection = remember {
        mutableStateListOf(
            RgbWire(WireType.GREEN),
            RgbWire(WireType.RED),
            RgbWire(WireType.BLUE)
        )
    }

    // Starts true because the default three wires are distinct. It changes only after a menu pick.
    val isSelectionValid = remember { mutableStateOf(true) }

    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item { WireOptionsHeader(modifier) }
        item { WireOptionsNote() }
        item {
            WireOrderSection(
                modifier,
                rgbWireSelection,
                isCommandEnabled,
                sendWireOrderSelection,
                isSelectionValid
            )
        }
        // The LazyColumn content reads this state, so changing the flag recomposes the list and
        // adds or drops the warning item.
        if (!isSelectionValid.value) {
            item { WireSelectionWarning() }
        }
    }
}

@Composable
private fun WireOptionsHeader(modifier: Modifier) {
    Text(
        text = stringResource(R.string.rgbwires_card_title),
        modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
        style = TextStyle(color = MaterialTheme.colorScheme.primary, fontSize = 20.sp)
    )
}

// The wires and the set button; a pick replaces the wire in its slot and checks the selection.
@Composable
private fun WireOrderSection(
    modifier: Modifier,
    rgbWireSelection: SnapshotStateList<RgbWire>,
    isCommandEnabled: Boolean,
    sendWireOrderSelection: (WireOrderSelection) -> Unit,
    isSelectionValid: MutableState<Boolean>
) {
    OptionSubItemCard(modifier) {
        // The row reports which slot changed and the new type. The slot gets a fresh RgbWire
        // rather than a mutated one, so the state list notices the change and redraws.
        WireControlsRow(rgbWireSelection, { selection ->
            rgbWireSelection[selection.index] = RgbWire(selection.newWire)
            // Runs after the replacement so the check sees the new value. For example, GREEN, RED,
            // BLUE with RED picked for slot 0 gives RED, RED, BLUE, a set of size 2, so the flag
            // becomes false.
            isSelectionValid.value = checkWireSelectionValid(rgbWireSelection)
        }, modifier)
        Spacer(modifier = modifier.height(8.dp))
        WireOrderButtonWithLabel(isCommandEnabled, sendWireOrderSelection, rgbWireSelection, modifier)
    }
}

// One menu item per wire type; picking one selects it and closes the menu.
@Composable
private fun WireTypeMenuItems(selectWire: (WireType) -> Unit, isDropDownExpanded: MutableState<Boolean>) {
    // Items follow the declaration order of WireType.entries. Every type is offered in every slot,
    // including types already used elsewhere.
    WireType.entries.forEach { wireType ->
        DropdownMenuItem(
            text = { Text(wireType.name) },
            onClick = {
                selectWire(wireType)
                isDropDownExpanded.value = false
            }
        )
    }
}

// A selection is valid only when all three wire types are distinct.
private fun checkWireSelectionValid(rgbWireSelection: List<RgbWire>) =
    rgbWireSelection.map { it.wireType }.toSet().size == 3

/**
 * Wraps WireReorderNoteText in an option card.
 */
@Composable
fun WireReorderNoteCard(modifier: Modifier = Modifier) {
    OptionSubItemCard {
        WireReorderNoteText()
    }
}

/**
 * Lays out the V+ column first, then one control per slot, spaced evenly across the width.
 */
@Composable
fun WireControlsRow(
    rgbWireSelection: List<RgbWire>, selectWire: (RgbWireSelectWrapper) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        VoltageInWire()

        rgbWireSelection.forEach {
            // The slot index is looked up with indexOf on the list when the pick happens, not
            // captured as a loop counter.
            RgbWireControl(
                { newWire ->
                    selectWire(
                        RgbWireSelectWrapper(
                            index = rgbWireSelection.indexOf(it),
                            newWire = newWire
                        )
                    )
                },
                rgbWire = it
            )
        }
    }
}

/**
 * Draws one wire as a coloured bar with its dropdown underneath.
 */
@Composable
fun RgbWireControl(
    selectWire: (WireType) -> Unit, rgbWire: RgbWire, modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(4.dp)
            .wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a width of 2 dp and a thickness of 100 dp, the divider draws as a vertical bar in
        // the wire's display colour.
        HorizontalDivider(modifier = modifier.width(2.dp),
            thickness = 100.dp,
            color = rgbWire.displayColor)

        Spacer(modifier = modifier.height(8.dp))
        WireDropDown(rgbWire, selectWire, modifier)
    }
}

@Composable
private fun WireDropDown(
    rgbWire: RgbWire,
    selectWire: (WireType) -> Unit,
    modifier: Modifier
) {

    // Each dropdown remembers its own open state, so opening one slot's menu does not open the
    // others.
    val isDropDownExpanded = remember { mutableStateOf(false) }

    // Tapping the anchor toggles the menu, so a second tap closes it without a pick.
    ExposedDropdownMenuBox(expanded = isDropDownExpanded.value,
        onExpandedChange = { isDropDownExpanded.value = !isDropDownExpanded.value },
        modifier = modifier.width(70.dp)) {
        // The field is read-only and its onValueChange ignores input. It changes only when a menu
        // pick updates rgbWire and the field recomposes with the new letter.
        OutlinedTextField(value = rgbWire.displayLetter,
            onValueChange = {},
            modifier = modifier.menuAnchor(),
            readOnly = true,
            textStyle = MaterialTheme.typography.labelLarge,
            suffix = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isDropDownExpanded.value) },
            colors = ExposedDropdownMenuDefaults.textFieldColors())

        // Dismissing the menu closes it and leaves the slot unchanged.
        ExposedDropdownMenu(expanded = isDropDownExpanded.value,
            onDismissRequest = { isDropDownExpanded.value = false }) {

            WireTypeMenuItems(selectWire, isDropDownExpanded)
        }
    }
}

/**
 * A fixed reference column, drawn like a wire bar but always black and labelled V+. It has no
 * dropdown.
 */
@Composable
fun VoltageInWire(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(4.dp)
            .wrapContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalDivider(modifier = modifier.width(2.dp), thickness = 100.dp, color = Color.Black)

        Spacer(modifier = modifier.height(8.dp))
        Text(
            text = "V+",
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun WireOrderButtonWithLabel(
    isCommandEnabled: Boolean,
    sendWireOrderSelection: (WireOrderSelection) -> Unit,
    rgbWireSelection: List<RgbWire>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Reads slots 0, 1 and 2 when clicked, so it sends the current selection. The button's
        // enabled state depends only on isCommandEnabled, not on whether the selection is valid.
        Button(onClick = {
            sendWireOrderSelection(
                WireOrderSelection(
                    rgbWireSelection[0].wireType,
                    rgbWireSelection[1].wireType,
                    rgbWireSelection[2].wireType
                )
            )
        }, enabled = isCommandEnabled) {
            WireOrderButtonContent()
        }
        Spacer(modifier = modifier.height(8.dp))
        // Shown under the button on every render, whatever the button's state.
        Text(text = stringResource(R.string.wire_change_uplug_label),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge)
    }
}
