/*
 * Two screens for intake schedules: a daily list that shows each intake with its answer for a
 * chosen date, and an editor for one intake's time with save and delete. The list reads live rows
 * from the database for a date string held in saveable state, and a date picker changes that
 * string. The editor works on IntakeViewModel's intake state. Only save or delete write to the
 * database and alarms, and onBack runs after they finish.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.*
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel
import ru.cyvolor.homemedkit.ui.elements.VectorIcon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakesScreen(onItemClick: (Long) -> Unit) {
    // Kept as ISO text so it survives recreation and matches the date keys in the taken table.
    var date by rememberSaveable { mutableStateOf(LocalDate.now().toString()) }
    var pickerOpen by remember { mutableStateOf(false) }
    // remember(date) builds a new query flow whenever the date changes, and collectAsState
    // switches to it; the list is empty until the first emission.
    val intakes by remember(date) { HomeMedKitApp.instance.database.intakeDAO().getFlow(date) }
        .collectAsState(emptyList())

    Scaffold(topBar = {
        TopAppBar(title = { Text(date) }, actions = { IconButton(onClick = { pickerOpen = true }, content = dateRangeIcon) })
    }) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Keying rows by intakeId lets them keep their identity when the list changes.
            items(intakes, key = { it.intakeId }) { intake ->
                ListItem(
                    headlineContent = { Text(intake.productName) },
                    supportingContent = { Text(intake.time) },
                    trailingContent = {
                        intake.taken?.let { Text(stringResource(if (it) R.string.intake_text_taken else R.string.intake_text_not_taken)) }
                    },
                    modifier = Modifier.clickable { onItemClick(intake.intakeId) }
                )
            }
        }
    }

    if (pickerOpen) {
        // The picker works in UTC milliseconds. Multiplying the epoch day by 86 400 000 ms per day
        // gives UTC midnight of that date.
        val state = rememberDatePickerState(LocalDate.parse(date).toEpochDay() * 86_400_000L)
        DatePickerDialog(
            onDismissRequest = { pickerOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let {
                        // Converted back in UTC as well, so the chosen day does not shift with the
                        // device time zone.
                        date = Instant.ofEpochMilli(it).atOffset(ZoneOffset.UTC).toLocalDate().toString()
                    }
                    pickerOpen = false
                }, content = goToText)
            },
            dismissButton = { TextButton(onClick = { pickerOpen = false }, content = goToCancelText) }
        ) {
            DatePicker(state)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakeScreen(model: IntakeViewModel, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    var timeOpen by remember { mutableStateOf(false) }
    var deleteOpen by remember { mutableStateOf(false) }

    Scaffold(topBar = {
        TopAppBar(title = { Text(model.productName) }, actions = {
            if (model.intake.intakeId > 0L) IconButton(onClick = { deleteOpen = true }) {
                // Delete is offered only for an intake that already has a stored id.
                VectorIcon(R.drawable.vector_delete)
            }
        })
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            Text(
                text = model.intake.time,
                style = MaterialTheme.typography.displayMedium,
                modifier = Modifier.clickable { timeOpen = true }
            )
            // save suspends, so onBack runs only after the row and the alarm are written.
            Button(onClick = { scope.launch { model.save(); onBack() } }, content = saveText)
        }
    }

    if (timeOpen) {
        // time must be HH:mm; for example, 08:30 gives hour 8 and minute 30. Any other form throws
        // here.
        val (hour, minute) = model.intake.time.split(":").map { it.toInt() }
        val state = rememberTimePickerState(hour, minute, is24Hour = true)
        // Confirm changes only the intake held in memory, formatting for example 7 and 5 as 07:05.
        // Nothing is stored until Save is pressed.
        AlertDialog(
            onDismissRequest = { timeOpen = false },
            title = editTitle,
            text = { TimeInput(state) },
            confirmButton = {
                TextButton(onClick = {
                    model.intake = model.intake.copy(time = "%02d:%02d".format(state.hour, state.minute))
                    timeOpen = false
                }, content = editConfirmText)
            },
            dismissButton = { TextButton(onClick = { timeOpen = false }, content = editCancelText) }
        )
    }

    if (deleteOpen) {
        // Confirm cancels the alarm and deletes the row before leaving the screen.
        AlertDialog(
            onDismissRequest = { deleteOpen = false },
            title = deleteTitle,
            text = deleteMessage,
            confirmButton = {
                TextButton(onClick = { scope.launch { model.delete(); onBack() } }, content = deleteConfirmText)
            },
            dismissButton = { TextButton(onClick = { deleteOpen = false }, content = deleteCancelText) }
        )
    }
}
