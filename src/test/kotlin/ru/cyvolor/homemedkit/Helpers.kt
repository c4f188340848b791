package ru.cyvolor.homemedkit

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.net.toUri
import androidx.test.core.app.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.dto.Medicine

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: HomeMedKitApp get() = ApplicationProvider.getApplicationContext()
    val database get() = app.database

    val medicines get() = runBlocking { database.medicineDAO().getFlow().first() }

    fun medicine(name: String, cis: String = "") = runBlocking { database.medicineDAO().insert(Medicine(cis = cis, productName = name)) }
    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch(link: String? = null) {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setData(link?.toUri()))
    }

    fun shown(label: String) = hasText(label) or hasContentDescription(label)

    fun nodes(label: String) = compose.onAllNodes(shown(label), useUnmergedTree = true)

    /** Waits in real time: the database and WorkManager answer on threads of their own. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out on ${texts()}" }
            Thread.sleep(10)
            compose.waitForIdle()
        }
    }

    fun has(label: String) = nodes(label).fetchSemanticsNodes().isNotEmpty()

    fun await(label: String) = until { has(label) }

    fun tap(label: String) {
        await(label)
        nodes(label).onFirst().performClick()
        compose.waitForIdle()
    }

    /** Opens a medicine and waits for its card to load: a tap before that acts on an empty card. */
    fun open(name: String) {
        tap(name)
        await("Product name")
        await(name)
    }

    fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** The texts that the screen shows, in order. */
    fun texts() = with(SemanticsProperties) {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(Text) or SemanticsMatcher.keyIsDefined(EditableText), true)
            .fetchSemanticsNodes().flatMap { node ->
                node.config.getOrElse(Text) { emptyList() }.map { it.text } +
                        listOfNotNull(node.config.getOrElseNullable(EditableText) { null }?.text)
            }
    }
}
