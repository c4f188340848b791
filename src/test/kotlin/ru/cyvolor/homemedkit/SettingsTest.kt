package ru.cyvolor.homemedkit

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.work.impl.WorkManagerImpl
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.stubs.SignInService

class SettingsTest : AppTest() {
    private fun kits() = runBlocking { database.kitDAO().getFlow().first() }.map { it.title }

    private fun enter(title: String) {
        compose.onNode(hasSetTextAction(), true).performTextReplacement(title)
        tap("Save")
    }

    @Test
    fun kitsAreAddedAndRenamedButNotEmpty() {
        launch("medkit://settings")
        for (title in listOf("Home", "Car")) {
            tap("vector_add")
            enter(title)
        }
        tap("Car")
        enter("Travel")
        until { kits() == listOf("Home", "Travel") && "Travel" in texts() }
        tap("vector_add")
        enter(" ")
        assertTrue(has("Cancel"))
        assertEquals(2, kits().size)
    }

    @Test
    fun signInSavesTheTokenAndSyncUploadsTheData() {
        // WorkManager is a singleton: it must start anew with this test's application.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        medicine("Aspirin")
        launch("medkit://settings")
        tap("Account")
        tap("Sign in")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to SignInService.PAGE, page.action to page.dataString)
        scenario.close()
        launch("medkit://auth?code=")
        await("Sign-in failed")
        assertNull(app.token)
        scenario.close()
        launch("medkit://auth?code=abc")
        await("Signed in")
        await("Synchronization done")
        val upload = File(app.filesDir, "cloud/${app.token}/medkit.json").readText()
        assertTrue(upload, "Aspirin" in upload)
    }
}
