package ru.cyvolor.homemedkit

import java.time.LocalDate
import org.junit.Assert.*
import org.junit.Test

class NavigationTest : AppTest() {
    private val bar = listOf("Medicines", "Intakes", "Settings")

    @Test
    fun tabsShowTheirScreensAndTheBarOnlyOnTopLevel() {
        launch()
        await("Scan")
        assertEquals(bar, texts().takeLast(3))
        tap("Intakes")
        await(LocalDate.now().toString())
        tap("Settings")
        tap("Account")
        await("Sign in")
        assertFalse(texts().containsAll(bar))
        back()
        await("Kits")
        assertEquals(bar, texts().takeLast(3))
        back()
        await("Scan")
    }

    @Test
    fun linksChooseTheStartScreen() {
        for ((link, text) in listOf(
            "medkit://intakes" to LocalDate.now().toString(), "medkit://settings" to "Kits",
            "medkit://auth?code=abc" to "Signed in", "medkit://other" to "Scan", null to "Scan"
        )) {
            launch(link)
            await(text)
            assertTrue(link, text in texts())
            scenario.close()
        }
    }
}
