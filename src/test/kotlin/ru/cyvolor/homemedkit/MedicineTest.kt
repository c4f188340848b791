package ru.cyvolor.homemedkit

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Image
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine

class MedicineTest : AppTest() {
    private val medicines get() = runBlocking { database.medicineDAO().getFlow().first() }

    private fun type(text: String) {
        compose.onNode(hasSetTextAction(), true).performTextInput(text)
        compose.waitForIdle()
    }

    @Test
    fun saveWritesTheRecordPinsAndImages() {
        runBlocking { listOf("Home", "Car").forEach { database.kitDAO().upsert(Kit(title = it)) } }
        launch()
        tap("Add")
        type("Aspirin")
        tap("Home")
        tap("Car")
        repeat(2) { tap("Set image"); tap("Take photo") }
        tap("Save")
        await("Saved")
        val id = medicines.single { it.productName == "Aspirin" }.id
        runBlocking {
            assertEquals(2, database.kitDAO().getKits(id).size)
            val images = database.medicineDAO().getImages(id)
            assertEquals(2, images.size)
            assertTrue(images.all { File(app.images, it).exists() })
        }
        tap("Car")
        tap("Save")
        until { runBlocking { database.kitDAO().getKits(id) }.map { it.title } == listOf("Home") }
        tap("vector_arrow_back")
        await("Aspirin")
    }

    @Test
    fun deleteRemovesTheRecordAndItsFiles() {
        val file = File(app.images, "a.png").apply { writeText("x") }
        runBlocking {
            val id = database.medicineDAO().insert(Medicine(productName = "Aspirin"))
            database.medicineDAO().updateImages(listOf(Image(id, 0, file.name)))
        }
        launch()
        tap("Aspirin")
        tap("vector_delete")
        await("Scan")
        assertFalse("Aspirin" in texts())
        assertTrue(medicines.isEmpty())
        assertFalse(file.exists())
    }

    @Test
    fun emptyNameIsRefusedAndUnsavedEditsAsk() {
        runBlocking { database.medicineDAO().insert(Medicine(productName = "Aspirin")) }
        launch()
        tap("Add")
        tap("Save")
        await("Enter the product name")
        assertEquals(1, medicines.size)
        back()
        tap("Aspirin")
        type(" forte")
        back()
        tap("Stay")
        assertTrue("Aspirin forte" in texts())
        tap("vector_menu")
        tap("Update")
        until { "Aspirin" in texts() }
        back()
        await("Scan")
    }
}
