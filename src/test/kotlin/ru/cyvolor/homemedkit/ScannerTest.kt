package ru.cyvolor.homemedkit

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.stubs.Camera

class ScannerTest : AppTest() {
    private val product = "0104601234567890"

    private fun scan(text: String) {
        Camera.heldUp = text
        tap("Scan")
    }

    @Test
    fun codeOpensItsMedicineACopyOfTheProductOrANewCard() {
        runBlocking { database.medicineDAO().insert(Medicine(cis = product + "21AAA", productName = "Aspirin")) }
        launch()
        scan(product + "21AAA\u001D91EE10")
        until { "Aspirin" in texts() && product + "21AAA" in texts() && has("vector_add") }
        tap("vector_arrow_back")
        scan(product + "21BBB\u001D91EE10")
        until { texts().containsAll(listOf("Aspirin", product + "21BBB")) }
        tap("Save")
        await("Saved")
        assertEquals(listOf("21AAA", "21BBB"), runBlocking { database.medicineDAO().getFlow().first() }.map { it.cis.drop(16) })
        tap("vector_arrow_back")
        scan("0104609999999999" + "21CCC")
        until { "0104609999999999" + "21CCC" in texts() && "Aspirin" !in texts() }
    }
}
