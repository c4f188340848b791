package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material3.IconButton
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavKey
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.stubs.Camera
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicineScreen as Cached

private const val GROUP_SEPARATOR = '\u001D'

@Composable
fun ScannerScreen(onBack: () -> Unit, onResult: (NavKey) -> Unit) {
    LaunchedEffect(Unit) {
        val code = Camera.scan()?.substringBefore(GROUP_SEPARATOR) ?: return@LaunchedEffect
        val dao = HomeMedKitApp.instance.database.medicineDAO()
        onResult(
            dao.getByCis(code)?.let { Screen.Medicine(it.id) }
                ?: dao.getByProduct(code.take(16))?.let { Screen.Medicine(it.id, code, copy = true) }
                ?: Screen.Medicine(cis = code)
        )
    }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        IconButton(onClick = onBack, content = Cached.backIcon)
    }
}
