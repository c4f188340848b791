/*
 * Shows a reminder dialog for one scheduled intake, which the alarm built in IntakeViewModel opens
 * with the intake id as an extra. It lists that intake with today's time and records today's
 * answer as taken or not taken. The activity closes once the answer is written or the dialog is
 * dismissed.
 */
package ru.cyvolor.homemedkit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.lifecycle.lifecycleScope
import java.time.LocalDate
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.data.dto.Taken
import ru.cyvolor.homemedkit.ComposableSingletonsIntakeDialogActivity as Cached

class IntakeDialogActivity : ComponentActivity() {

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which getFlow treats as no filter, so the list would then show
        // every intake.
        val id = intent.getLongExtra(INTAKE_ID, 0L)
        val dao = (application as HomeMedKitApp).database.intakeDAO()
        // The ISO yyyy-MM-dd text is the same form stored as the date key in the taken table, so
        // the LEFT JOIN and the written row line up.
        val today = LocalDate.now().toString()
        // setTaken replaces on conflict, so a second answer on the same day overwrites the first.
        // finish runs only after the write completes.
        val answer: (Boolean) -> Unit = { taken ->
            lifecycleScope.launch {
                dao.setTaken(Taken(id, today, taken))
                finish()
            }
        }
        setContent {
            // Starts as an empty list and fills when Room emits, then updates whenever the joined
            // tables change.
            val items by dao.getFlow(today, id).collectAsState(emptyList())
            MaterialTheme {
                AlertDialog(
                    onDismissRequest = ::finish,
                    title = Cached.doIntakeTextInstance as @Composable () -> Unit,
                    text = { items.forEach { Text("${it.productName} ${it.time}") } },
                    confirmButton = { TextButton(onClick = { answer(true) }, content = Cached.takenText) },
                    dismissButton = { TextButton(onClick = { answer(false) }, content = Cached.notTakenText) }
                )
            }
        }
    }

    companion object {
        const val INTAKE_ID = "intakeId"
    }
}
