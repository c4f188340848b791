package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.utils.extensions.getActivity
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreen as Cached

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MedicinesScreen(onItemClick: (NavKey) -> Unit) {
    val database = HomeMedKitApp.instance.database
    val activity = LocalContext.current.getActivity()
    var kitId by rememberSaveable { mutableLongStateOf(0L) }
    var descending by rememberSaveable { mutableStateOf(false) }
    var filterOpen by remember { mutableStateOf(false) }
    var exitOpen by remember { mutableStateOf(false) }
    val medicines by remember(kitId) { database.medicineDAO().getFlow(kitId) }.collectAsState(emptyList())
    val kits by remember { database.kitDAO().getFlow() }.collectAsState(emptyList())
    val title = stringResource(R.string.title_medicines)

    BackHandler { exitOpen = true }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(title) }, actions = {
                IconButton(onClick = { descending = !descending }, content = Cached.sortIconInstance as @Composable () -> Unit)
                IconButton(onClick = { filterOpen = true }) {
                    BadgedBox(badge = { if (kitId != 0L) Badge() }, content = Cached.filterIcon)
                }
                DropdownMenu(expanded = filterOpen, onDismissRequest = { filterOpen = false }) {
                    kits.forEach { kit ->
                        DropdownMenuItem(text = { Text(kit.title) }, onClick = {
                            kitId = if (kitId == kit.kitId) 0L else kit.kitId
                            filterOpen = false
                        })
                    }
                }
            })
        },
        floatingActionButton = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ExtendedFloatingActionButton(
                    onClick = { onItemClick(Screen.Scanner) },
                    icon = Cached.scannerIconInstance as @Composable () -> Unit,
                    text = Cached.scanTextInstance as @Composable () -> Unit
                )
                ExtendedFloatingActionButton(
                    onClick = { onItemClick(Screen.Medicine()) },
                    icon = Cached.editIconInstance as @Composable () -> Unit,
                    text = Cached.addTextInstance as @Composable () -> Unit
                )
            }
        }
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            items(if (descending) medicines.reversed() else medicines, key = { it.id }) { medicine ->
                ListItem(
                    headlineContent = { Text(medicine.productName) },
                    modifier = Modifier.clickable { onItemClick(Screen.Medicine(medicine.id)) }
                )
            }
        }
    }

    if (exitOpen) {
        AlertDialog(
            onDismissRequest = { exitOpen = false },
            text = Cached.exitAppTextInstance as @Composable () -> Unit,
            confirmButton = { TextButton(onClick = { activity?.finish() }, content = Cached.yesText) },
            dismissButton = { TextButton(onClick = { exitOpen = false }, content = Cached.noText) }
        )
    }
}
