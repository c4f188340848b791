/*
 * Edits one scheduled intake. It loads the intake and its medicine name, then either saves it and
 * arms a daily repeating alarm that opens the reminder dialog, or cancels that alarm and deletes
 * the row. Arming and cancelling both build the PendingIntent from the intake id, so they must see
 * the same id.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.app.*
import android.content.*
import androidx.compose.runtime.*
import androidx.lifecycle.*
import java.time.*
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.IntakeDialogActivity
import ru.cyvolor.homemedkit.data.dto.Intake

class IntakeViewModel(intakeID: Long, medicineID: Long) : ViewModel() {

    private val app = HomeMedKitApp.instance
    private val dao = app.database.intakeDAO()

    var intake by mutableStateOf(Intake(intakeID, medicineID))
    var productName by mutableStateOf("")
        private set

    init {
        viewModelScope.launch {
            // A new intake keeps the ids passed in. productName is read after the optional load,
            // so it uses the loaded medicineId.
            if (intakeID > 0L) dao.getById(intakeID)?.let { intake = it }
            productName = app.database.medicineDAO().getById(intake.medicineId)?.productName.orEmpty()
        }
    }

    suspend fun save() {
        // A non-positive result from upsert falls back to the current id. A newly inserted row
        // supplies its generated id.
        val id = dao.upsert(intake).takeIf { it > 0L } ?: intake.intakeId
        intake = intake.copy(intakeId = id)
        val now = LocalDateTime.now()
        // For example, a time of 08:00 saved at 09:30 has already passed today, so the first alarm
        // fires tomorrow at 08:00; saved at 07:00, it fires today.
        val next = LocalTime.parse(intake.time).atDate(now.toLocalDate()).let { if (it.isAfter(now)) it else it.plusDays(1) }
        alarmManager().setRepeating(
            AlarmManager.RTC_WAKEUP, next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            AlarmManager.INTERVAL_DAY, reminder(id)
        )
    }

    suspend fun delete() {
        alarmManager().cancel(reminder(intake.intakeId))
        dao.delete(intake)
    }

    private fun alarmManager() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * The request code is the id truncated to Int. Setting an alarm again with an equal
     * PendingIntent replaces the earlier alarm, so saving twice does not create two alarms.
     */
    private fun reminder(id: Long) = PendingIntent.getActivity(
        app, id.toInt(),
        Intent(app, IntakeDialogActivity::class.java).putExtra(IntakeDialogActivity.INTAKE_ID, id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
}
