package ru.cyvolor.homemedkit.ui.screens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.models.viewModels.AuthViewModel
import ru.cyvolor.homemedkit.stubs.SignInService
import ru.cyvolor.homemedkit.ui.elements.VectorIcon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onAuth: () -> Unit) {
    val dao = HomeMedKitApp.instance.database.kitDAO()
    val kits by remember { dao.getFlow() }.collectAsState(emptyList())
    val scope = rememberCoroutineScope()
    var editing by remember { mutableStateOf<Kit?>(null) }

    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.title_settings)) }) }) { padding ->
        Column(Modifier.padding(padding)) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_account)) },
                supportingContent = {
                    val signedIn = HomeMedKitApp.instance.token != null
                    Text(stringResource(if (signedIn) R.string.text_signed_in else R.string.text_not_signed_in))
                },
                modifier = Modifier.clickable(onClick = onAuth)
            )
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_kits), style = MaterialTheme.typography.titleMedium) },
                trailingContent = { IconButton(onClick = { editing = Kit() }, content = addIcon) }
            )
            kits.forEach { kit ->
                ListItem(headlineContent = { Text(kit.title) }, modifier = Modifier.clickable { editing = kit })
            }
        }
    }

    editing?.let { kit ->
        var title by remember { mutableStateOf(kit.title) }
        val adding = kit.kitId == 0L
        AlertDialog(
            onDismissRequest = { editing = null },
            title = if (adding) addFieldTitle else editFieldTitle,
            text = { OutlinedTextField(value = title, onValueChange = { title = it }) },
            confirmButton = {
                TextButton(onClick = {
                    if (title.isNotBlank()) {
                        scope.launch { dao.upsert(kit.copy(title = title.trim())) }
                        editing = null
                    }
                }, content = if (adding) addFieldSaveText else editFieldSaveText)
            },
            dismissButton = {
                TextButton(onClick = { editing = null }, content = if (adding) addFieldCancelText else editFieldCancelText)
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(model: AuthViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.title_account)) }, navigationIcon = {
            IconButton(onClick = onBack) { VectorIcon(R.drawable.vector_arrow_back) }
        })
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            when {
                model.error -> Text(stringResource(R.string.text_auth_error), color = MaterialTheme.colorScheme.error)
                model.signedIn -> Text(stringResource(R.string.text_signed_in))
            }
            Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, SignInService.PAGE.toUri())) }) {
                Text(stringResource(R.string.text_sign_in))
            }
        }
    }
}
