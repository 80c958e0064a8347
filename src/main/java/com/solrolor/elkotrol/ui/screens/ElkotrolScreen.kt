/*
 * Composes the app's top-level screen: ElkotrolScreen reads the view model's UI state and hosts a
 * Scaffold whose top bar and animated body both follow currentElkScreen. System back and the
 * app-bar back button both go through navigateUp, which closes the activity on SCAN, returns
 * DEVICE to SCAN, and sends any other screen back to DEVICE. The top bar always shows a banner ad
 * and, except on SCAN, adds a row with the strip name and an overflow menu. Menu actions are
 * callbacks passed down from ElkotrolScreen, mostly view model calls, so the bar itself keeps only
 * menu and dialog visibility.
 */
package com.solrolor.elkotrol.ui.screens

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateBefore
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.Flourescent
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.data.OptionScreenData
import com.solrolor.elkotrol.ui.adunits.BannerAdView
import com.solrolor.elkotrol.ui.alerts.AboutAlert
import com.solrolor.elkotrol.ui.alerts.BluetoothAlert
import com.solrolor.elkotrol.ui.alerts.LocationAlert
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import com.solrolor.elkotrol.utils.EmailUtils

// Leaves the app from the scan screen, otherwise steps back one screen level.
internal fun navigateUp(
    context: Context,
    currentScreen: ElkScreen,
    setCurrentScreen: (ElkScreen) -> Unit
) {
    // On SCAN the context must be an Activity, because it is cast to one and finished, so back
    // from the scan screen leaves this activity instead of changing screens.
    when (currentScreen) {
        ElkScreen.SCAN -> (context as Activity).finish()
        // Any other screen, such as the five the option cards open, returns to DEVICE, so those
        // screens sit one level below DEVICE. For example, back from COLOR goes to DEVICE, and
        // back again goes to SCAN.
        ElkScreen.DEVICE -> setCurrentScreen(ElkScreen.SCAN)
        else -> setCurrentScreen(ElkScreen.DEVICE)
    }
}

/**
 * Wires the view model, the caller's dialog flags and actions, and the email helper into the
 * Scaffold. It does no navigation itself; each screen change goes through
 * elkotrolViewModel.setElkScreen, and the new screen comes back through uiState.
 */
@Composable
fun ElkotrolScreen(
    elkotrolViewModel: ElkotrolViewModel,
    emailUtils: EmailUtils,
    manageConsent: () -> Unit,
    shouldShowBluetoothDialog: Boolean,
    enableBluetoothAction: () -> Unit,
    shouldShowLocationDialog: Boolean,
    enableLocationAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered without keys, so the list and its click lambdas are built once. They keep calling
    // the view model captured on first composition even if a different one is passed later. Each
    // card only switches currentElkScreen to its sub-screen.
    val optionsScreens = remember {
        listOf(
            OptionScreenData(
                titleResourceId = R.string.name_card_title,
                descriptionResourceId = R.string.name_card_description,
                icon = Icons.Filled.Edit,
                clickCallback = { elkotrolViewModel.setElkScreen(ElkScreen.NAME) }
            ),
            OptionScreenData(
                titleResourceId = R.string.colour_card_title,
                descriptionResourceId = R.string.colour_card_description,
                icon = Icons.Filled.Palette,
                clickCallback = { elkotrolViewModel.setElkScreen(ElkScreen.COLOR) }
            ),
            OptionScreenData(
                titleResourceId = R.string.pattern_card_title,
                descriptionResourceId = R.string.pattern_card_description,
                icon = Icons.Filled.Flourescent,
                clickCallback = { elkotrolViewModel.setElkScreen(ElkScreen.PATTERN) }
            ),
            OptionScreenData(
                titleResourceId = R.string.timing_card_title,
                descriptionResourceId = R.string.timing_card_description,
                icon = Icons.Filled.Schedule,
                clickCallback = { elkotrolViewModel.setElkScreen(ElkScreen.TIMING) }
            ),
            OptionScreenData(
                titleResourceId = R.string.rgbwires_card_title,
                descriptionResourceId = R.string.rgbwires_card_description,
                icon = Icons.Filled.Engineering,
                clickCallback = { elkotrolViewModel.setElkScreen(ElkScreen.WIRES) }
            )
        )
    }
    // State is read through uiState.value inside lambdas, so those lambdas see the value current
    // when they run, not the value from when they were created.
    val uiState = elkotrolViewModel.uiState.collectAsState()
    // Read once and kept for the life of this composition. A later change to lightCommandManager on
    // the view model is not picked up here.
    val manager = remember { elkotrolViewModel.lightCommandManager }

    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Alerts are composed outside the Scaffold while the caller's flag is true. They close
    // themselves when dismissed or when their button is pressed.
    if (shouldShowBluetoothDialog) {
        BluetoothAlert(enableBluetoothAction)
    }
    if (shouldShowLocationDialog) {
        LocationAlert(enableLocationAction)
    }
    // Keyed on the flow object, so collection restarts only if snackbarResource returns a
    // different flow. Host state, context and view model are handed to SnackbarEffectCollector for
    // each emitted value.
    LaunchedEffect(elkotrolViewModel.snackbarResource) {
        elkotrolViewModel.snackbarResource.collect(SnackbarEffectCollector(snackbarHostState, context, elkotrolViewModel))
    }

    Scaffold(
        topBar = {
            ElkTopBar(
                uiState.value.currentElkScreen,
                {
                    // The screen is read when back is pressed, so navigateUp always steps from the
                    // screen shown at that moment.
                    navigateUp(context, uiState.value.currentElkScreen) {
                        elkotrolViewModel.setElkScreen(it)
                    }
                },
                uiState.value.currentStripName,
                uiState.value.isGdprArea,
                { elkotrolViewModel.clearElkFriendlyNames() },
                { elkotrolViewModel.deleteAllSavedColors() },
                manageConsent,
                { emailUtils.sendFeedback() }
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    modifier = Modifier.padding(8.dp),
                    snackbarData = data
                )
            }
        },
    ) { innerPadding ->
        Column(
            modifier = modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inside this lambda, it is the screen being animated, which may be the outgoing one
            // during a transition. The content is built for that value rather than for the latest
            // uiState. ElkotrolScreenAnimatedContent returns a function that is called with the
            // animation scope and that screen.
            AnimatedContent(targetState = uiState.value.currentElkScreen, label = "") {
                ElkotrolScreenAnimatedContent(modifier, elkotrolViewModel, optionsScreens, uiState, context, manager)(this, it)
            }
        }
    }
}

/**
 * Stacks the ad banner above the device app bar and owns system back handling for the whole
 * screen, since it is composed on every screen as the Scaffold top bar.
 */
@Composable
fun ElkTopBar(
    currentScreen: ElkScreen,
    navigateUp: () -> Unit,
    elkStripName: String,
    isGdprArea: Boolean,
    clearElkFriendlyNames: () -> Unit,
    deleteAllSavedColors: () -> Unit,
    manageConsent: () -> Unit,
    sendFeedback: () -> Unit,
    modifier: Modifier = Modifier
) {

    // Always enabled, so system back is taken on every screen, including SCAN, where navigateUp
    // finishes the activity.
    BackHandler(onBack = navigateUp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppBarAd(modifier)
        // No back button or menu on the scan screen; there only system back navigates, and the
        // clear, consent and about actions are unreachable.
        if (currentScreen != ElkScreen.SCAN) {
            DeviceScreenAppBar(
                elkStripName = elkStripName,
                isGdprArea = isGdprArea,
                onBackClick = navigateUp,
                clearElkFriendlyNames = clearElkFriendlyNames,
                deleteAllSavedColors = deleteAllSavedColors,
                manageConsent = manageConsent,
                sendFeedback = sendFeedback,
                modifier = modifier.background(MaterialTheme.colorScheme.background)
            )
        }
    }
}

/**
 * Draws the banner ad, then 12dp of space, then a 4dp divider in the theme outline colour,
 * separating the ad from the content below.
 */
@Composable
fun AppBarAd(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BannerAdView()
        Spacer(modifier = modifier.height(12.dp))
        HorizontalDivider(
            thickness = 4.dp,
            color = MaterialTheme.colorScheme.outline
        )
    }
}

/**
 * Menu and About dialog visibility are local remembered state. Because this bar is composed only
 * off SCAN, going to SCAN discards that state, and both start closed when the bar returns.
 */
@Composable
fun DeviceScreenAppBar(
    elkStripName: String,
    isGdprArea: Boolean,
    onBackClick: () -> Unit,
    clearElkFriendlyNames: () -> Unit,
    deleteAllSavedColors: () -> Unit,
    manageConsent: () -> Unit,
    sendFeedback: () -> Unit,
    modifier: Modifier = Modifier
) {

    val isMenuShowing = remember { mutableStateOf(false) }
    val isAboutDialogShowing = remember { mutableStateOf(false) }
    // Composed only while the flag is true. AboutAlert gets sendFeedback, and its second callback
    // clears the flag, which removes the dialog on the next recomposition.
    if (isAboutDialogShowing.value) {
        AboutAlert(sendFeedback, { isAboutDialogShowing.value = false })
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = modifier.padding(4.dp),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.NavigateBefore,
                    contentDescription = stringResource(R.string.back_button_content_description),
                    modifier = modifier.size(48.dp)
                )
            }
            Text(
                text = elkStripName,
                style = TextStyle(fontSize = 20.sp)
            )
            // Takes all remaining row width, pushing the overflow button to the end however long
            // the strip name is.
            Spacer(modifier = modifier.weight(1f))
            // Holding the button and DropdownMenu in one Box anchors the popup menu to the
            // button's position.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(
                    onClick = {
                        isMenuShowing.value = true
                    },
                    modifier = modifier.padding(4.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = null,
                        modifier = modifier.size(48.dp)
                    )
                }
                DropdownMenu(
                    expanded = isMenuShowing.value,
                    onDismissRequest = { isMenuShowing.value = false },
                    modifier = modifier.wrapContentSize()
                ) {
                    // Each item closes the menu first, then runs its action, so the menu is gone
                    // even if the action changes other state.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(R.string.clear_saved_names_label)
                            )
                        },
                        onClick = {
                            isMenuShowing.value = false
                            clearElkFriendlyNames()
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Filled.PersonOff,
                                contentDescription = stringResource(R.string.clear_saved_names_label),
                            )
                        }
                    )
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(R.string.clear_saved_colours_label)
                            )
                        },
                        onClick = {
                            isMenuShowing.value = false
                            deleteAllSavedColors()
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Filled.ColorLens,
                                contentDescription = stringResource(R.string.clear_saved_colours_label)
                            )
                        }
                    )
                    // Shown only when uiState reports a GDPR area; elsewhere the menu has three
                    // items and manageConsent cannot be reached from here.
                    if (isGdprArea) {
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = stringResource(R.string.manage_data_consent_label)
                                )
                            },
                            onClick = {
                                isMenuShowing.value = false
                                manageConsent()
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Filled.PrivacyTip,
                                    contentDescription = stringResource(R.string.manage_data_consent_label)
                                )
                            }
                        )
                    }
                    // Unlike the other items, this one calls no action. It sets the dialog flag,
                    // which the check near the top of this composable turns into an AboutAlert
                    // once the menu has closed.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(R.string.about_label)
                            )
                        },
                        onClick = {
                            isAboutDialogShowing.value = true
                            isMenuShowing.value = false
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Filled.Help,
                                contentDescription = stringResource(R.string.about_label)
                            )
                        }
                    )
                }
            }
        }
    }
}
