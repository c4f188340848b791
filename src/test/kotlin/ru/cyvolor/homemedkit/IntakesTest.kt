package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.content.Intent
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.data.dto.*

class IntakesTest : AppTest() {
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun intake(name: String, time: String) =
        runBlocking { database.intakeDAO().upsert(Intake(medicineId = medicine(name), time = time)) }

    @Test
    fun saveListsTheIntakeAndSetsADailyAlarm() {
        medicine("Aspirin")
        launch()
        open("Aspirin")
        tap("vector_add")
        await("Aspirin")
        tap("08:00")
        val fields = compose.onAllNodes(hasSetTextAction(), true)
        fields[0].performTextReplacement("08")
        fields[1].performTextReplacement("30")
        tap("Confirm")
        tap("Save")
        tap("vector_arrow_back")
        tap("Intakes")
        until { texts().containsAll(listOf("Aspirin", "08:30")) }
        val alarm = alarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(IntakeDialogActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
    }

    @Test
    fun reminderAnswersShowInTheListOfTheirDay() {
        for ((name, answer) in listOf("Aspirin" to "Taken", "Citramon" to "Not taken")) {
            val intent = Intent(app, IntakeDialogActivity::class.java).putExtra(IntakeDialogActivity.INTAKE_ID, intake(name, "09:00"))
            ActivityScenario.launch<IntakeDialogActivity>(intent).use { dialog ->
                tap(answer)
                until { var finishing = false; dialog.onActivity { finishing = it.isFinishing }; finishing }
            }
        }
        launch("medkit://intakes")
        until { texts().containsAll(listOf("Aspirin", "Taken", "Citramon", "Not taken")) }
        tap("vector_date_range")
        val day = LocalDate.now().run { plusDays(if (dayOfMonth == 1) 1 else -1) }
        tap(day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)))
        tap("Go to")
        until { day.toString() in texts() && "Aspirin" in texts() && texts().none { it == "Taken" || it == "Not taken" } }
    }

    @Test
    fun deleteAsksThenRemovesTheIntakeAndItsAlarm() {
        intake("Aspirin", "09:00")
        launch("medkit://intakes")
        tap("Aspirin")
        await("09:00")
        tap("Save")
        until { alarms.size == 1 && !has("Save") }
        tap("Aspirin")
        tap("vector_delete")
        tap("Cancel")
        await("09:00")
        tap("vector_delete")
        tap("Confirm")
        until { "Aspirin" !in texts() && "Intakes" in texts() }
        assertTrue(alarms.isEmpty())
    }
}
