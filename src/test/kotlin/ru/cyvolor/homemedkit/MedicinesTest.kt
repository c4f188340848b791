package ru.cyvolor.homemedkit

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.dto.MedicineKit

class MedicinesTest : AppTest() {
    private val names = listOf("Aspirin", "Bandage", "Citramon")

    @Before
    fun seed() = runBlocking {
        val ids = listOf("Citramon", "Aspirin", "Bandage").map { database.medicineDAO().insert(Medicine(productName = it)) }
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
