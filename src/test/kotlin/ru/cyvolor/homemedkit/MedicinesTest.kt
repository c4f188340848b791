package ru.cyvolor.homemedkit

import androidx.compose.ui.test.*
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import ru.cyvolor.homemedkit.data.dto.*
import ru.cyvolor.homemedkit.stubs.Camera

class MedicinesTest : AppTest() {
    private val names = listOf("Aspirin", "Bandage", "Citramon")

    @Before
    fun seed() = runBlocking {
        val ids = listOf("Citramon", "Aspirin", "Bandage").map { medicine(it) }
        database.kitDAO().upsert(Kit(1, "Home"))
        database.kitDAO().upsert(Kit(2, "Car"))
        database.kitDAO().pinKit(listOf(MedicineKit(ids[0], 1), MedicineKit(ids[1], 1), MedicineKit(ids[2], 2)))
    }

    private fun listed() = texts().filter { it in names }

    @Test
    fun listShowsMedicinesByNameAndOpensTheTappedOne() {
        launch()
        await("Citramon")
        assertEquals(names, listed())
        tap("Bandage")
        until { texts().containsAll(listOf("Product name", "Bandage")) && "Citramon" !in texts() }
    }

    @Test
    fun sortFilterScanAddAndExit() {
        launch()
        await("Citramon")
        tap("vector_sort")
        assertEquals(names.reversed(), listed())
        tap("vector_filter")
        tap("Home")
        until { listed().size == 2 }
        assertEquals(listOf("Citramon", "Aspirin"), listed())
        tap("vector_filter")
        tap("Home")
        until { listed().size == 3 }
        tap("Scan")
        await("vector_arrow_back")
        back()
        tap("Add")
        await("Product name")
        assertTrue("Save" in texts() && !has("vector_add"))
        back()
        back()
        tap("No")
        await("Citramon")
        back()
        tap("Yes")
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}

class MedicineTest : AppTest() {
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
            val id = medicine("Aspirin")
            database.medicineDAO().updateImages(listOf(Image(id, 0, file.name)))
        }
        launch()
        open("Aspirin")
        tap("vector_delete")
        until { "Scan" in texts() && "Aspirin" !in texts() }
        assertTrue(medicines.isEmpty())
        assertFalse(file.exists())
    }

    @Test
    fun emptyNameIsRefusedAndUnsavedEditsAsk() {
        medicine("Aspirin")
        launch()
        tap("Add")
        tap("Save")
        await("Enter the product name")
        assertEquals(1, medicines.size)
        back()
        open("Aspirin")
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

class ScannerTest : AppTest() {
    private val product = "0104601234567890"

    private fun scan(text: String) {
        Camera.heldUp = text
        tap("Scan")
    }

    @Test
    fun codeOpensItsMedicineACopyOfTheProductOrANewCard() {
        medicine("Aspirin", product + "21AAA")
        launch()
        scan(product + "21AAA\u001D91EE10")
        until { "Aspirin" in texts() && product + "21AAA" in texts() && has("vector_add") }
        tap("vector_arrow_back")
        scan(product + "21BBB\u001D91EE10")
        until { texts().containsAll(listOf("Aspirin", product + "21BBB")) }
        tap("Save")
        await("Saved")
        assertEquals(listOf("21AAA", "21BBB"), medicines.map { it.cis.drop(16) })
        tap("vector_arrow_back")
        scan("0104609999999999" + "21CCC")
        until { "0104609999999999" + "21CCC" in texts() && "Aspirin" !in texts() }
    }
}
