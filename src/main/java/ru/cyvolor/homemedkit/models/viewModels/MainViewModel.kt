/*
 * Watches the unique sync work and exposes its current state plus a stream of snackbar messages
 * for state changes. It starts sync at creation when a token exists and maps incoming medkit links
 * to screens.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.net.Uri
import androidx.lifecycle.*
import androidx.work.*
import kotlinx.coroutines.flow.*
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.workers.SyncWorker

class MainViewModel : ViewModel() {

    private val app = HomeMedKitApp.instance

    /**
     * Only the first WorkInfo under the unique name is used, and distinctUntilChanged suppresses
     * repeats of the same state.
     */
    private val syncWork = WorkManager.getInstance(app)
        .getWorkInfosForUniqueWorkFlow(SyncWorker.NAME)
        .map { it.firstOrNull()?.state }
        .distinctUntilChanged()

    val syncWorkState = syncWork.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // The state found when the collection starts is an earlier run's, so it is skipped.
    val snackbarEvent = syncWork.drop(1)
        .mapNotNull {
            when (it) {
                WorkInfo.State.RUNNING -> R.string.text_sync_started
                WorkInfo.State.SUCCEEDED -> R.string.text_sync_done
                WorkInfo.State.FAILED -> R.string.text_sync_failed
                else -> null
            }
        }

    init {
        if (app.token != null) SyncWorker.start(app)
    }

    fun getDeepLink(uri: Uri?): Screen = when (uri?.takeIf { it.scheme == "medkit" }?.host) {
        "intakes" -> Screen.Intakes
        "settings" -> Screen.Settings
        "auth" -> Screen.Auth(uri.getQueryParameter("code"))
        else -> Screen.Medicines
    }
}
