/*
 * Editor screen for one medicine, driven by MedicineViewModel: currentState holds the edits,
 * savedState holds the stored copy, and a difference between them marks unsaved changes. A text
 * field state mirrors productName in both directions, kit chips toggle pins in currentState, and a
 * full-screen overlay captures photos into the images folder and appends their file names. Saving
 * reports its outcome in a colored snackbar, and going back with unsaved changes asks for
 * confirmation first.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.input.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel
import ru.cyvolor.homemedkit.stubs.Camera
import ru.cyvolor.homemedkit.ui.elements.*
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicineScreen as Cached

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MedicineScreen(model: MedicineViewModel, onBack: () -> Unit, onItemClick: (Long) -> Unit) {
    val context = LocalContext.current
    val state = model.currentState
    // Compared field by field, lists included, so any edit that has not been saved makes this
    // true.
    val changed = state != model.savedState
    val kits by remember { model.daoK.getFlow() }.collectAsState(emptyList())
    val images = HomeMedKitApp.instance.images
    val scope = rememberCoroutineScope()
    val snackbarState = remember { SnackbarHostState() }
    val colors = MaterialTheme.colorScheme
    val name = rememberTextFieldState()
    var menuOpen by remember { mutableStateOf(false) }
    var exitOpen by remember { mutableStateOf(false) }
    var cameraOpen by remember { mutableStateOf(false) }
    var flash by remember { mutableStateOf(false) }

    // Pushes a loaded or reset name into the field only when it differs, so typing does not move
    // the cursor.
    LaunchedEffect(state.productName) {
        if (name.text.toString() != state.productName) name.setTextAndPlaceCursorAtEnd(state.productName)
    }
    LaunchedEffect(name) {
        // Each edit in the field is copied into currentState, which is how the name reaches save
        // and the unsaved-changes check.
        snapshotFlow { name.text.toString() }.collect { model.currentState = model.currentState.copy(productName = it) }
    }
    // Disabled while the camera is open, so back in the overlay only closes the overlay and never
    // opens the exit prompt.
    BackHandler(changed && !cameraOpen) { exitOpen = true }
    BackHandler(cameraOpen) { cameraOpen = false }

    val save: () -> Unit = {
        scope.launch {
            // save waits for its writes, so the message reflects the finished outcome; false means
            // the name was blank and nothing was stored.
            val saved = model.save()
            val message = context.getString(if (saved) R.string.text_saved else R.string.text_empty_product_name)
            snackbarState.showSnackbar(
                if (saved) CustomSnackbar(message, colors.primaryContainer, colors.onPrimaryContainer)
                else CustomSnackbar(message, colors.errorContainer, colors.onErrorContainer)
            )
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Cached.emptyTitle,
                navigationIcon = {
                    IconButton(onClick = { if (changed) exitOpen = true else onBack() }) {
                        VectorIcon(R.drawable.vector_arrow_back, tint = colors.onSurface)
                    }
                },
                actions = {
                    IconButton(onClick = { scope.launch { model.delete(); onBack() } }, content = Cached.deleteIcon)
                    IconButton(onClick = { menuOpen = true }, content = Cached.menuIcon)
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Update reloads the stored values and discards any unsaved edits.
                        DropdownMenuItem(
                            text = Cached.updateText,
                            leadingIcon = Cached.refreshIcon,
                            onClick = { menuOpen = false; model.update() }
                        )
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarState, snackbar = Cached.coloredSnackbar) },
        floatingActionButton = {
            if (state.id > 0L) FloatingActionButton(onClick = { onItemClick(state.id) }, content = addIcon)
        }
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())
        ) {
            OutlinedTextField(state = name, label = Cached.productNameLabel)
            if (state.cis.isNotEmpty()) Text(state.cis)
            FlowRow {
                // The chips list every kit in the database. Selection comes from currentState, and
                // a tap adds or removes that kit only in currentState, which is written on save.
                kits.forEach { kit ->
                    val pinned = state.kits.any { it.kitId == kit.kitId }
                    FilterChip(selected = pinned, label = { Text(kit.title) }, onClick = {
                        val kits = model.currentState.kits
                        model.currentState = model.currentState.copy(
                            kits = if (pinned) kits.filter { it.kitId != kit.kitId } else kits + kit
                        )
                    })
                }
            }
            Cached.imagesText()
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // Files that fail to decode are skipped instead of drawn.
                state.images.forEach { image ->
                    BitmapFactory.decodeFile(File(images, image).path)?.let {
                        Image(it.asImageBitmap(), contentDescription = image, modifier = Modifier.size(96.dp))
                    }
                }
            }
            AssistChip(onClick = { cameraOpen = true }, label = Cached.setImageText)
            Button(onClick = save, content = Cached.saveText)
        }
    }

    if (cameraOpen) {
        // Drawn after the Scaffold, so this black box covers the editor while it is open.
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            IconButton(onClick = { cameraOpen = false }, content = Cached.backIcon)
            FilledIconToggleButton(
                checked = flash, onCheckedChange = { flash = it },
                modifier = Modifier.align(Alignment.TopEnd), content = Cached.flashIcon
            )
            // The file name is a fresh UUID with .png, appended to currentState right after the
            // capture call, so it is stored only when the medicine is saved.
            Button(modifier = Modifier.align(Alignment.BottomCenter).padding(32.dp), onClick = {
                val image = "${UUID.randomUUID()}.png"
                Camera.takePicture(File(images, image), flash)
                model.currentState = model.currentState.copy(images = model.currentState.images + image)
                cameraOpen = false
            }) {
                Text(context.getString(R.string.text_take_photo))
            }
        }
    }

    if (exitOpen) {
        // Exit leaves without saving the edits; Stay only closes the dialog.
        AlertDialog(
            onDismissRequest = { exitOpen = false },
            text = Cached.notSavedText,
            confirmButton = { TextButton(onClick = { exitOpen = false; onBack() }, content = Cached.exitText) },
            dismissButton = { TextButton(onClick = { exitOpen = false }, content = Cached.stayText) }
        )
    }
}
