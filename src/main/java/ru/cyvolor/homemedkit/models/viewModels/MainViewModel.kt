package ru.cyvolor.homemedkit.models.viewModels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.workers.SyncWorker

class MainViewModel(application: Application) : AndroidViewModel(application) {

    val syncWorkState = WorkManager.getInstance(application)
        .getWorkInfosForUniqueWorkFlow(SyncWorker.NAME)
        .map { it.firstOrNull()?.state }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val snackbarEvent = syncWorkState.filterNotNull()
        .dropWhile { it.isFinished }
        .mapNotNull {
            when (it) {
                WorkInfo.State.RUNNING -> R.string.text_sync_started
                WorkInfo.State.SUCCEEDED -> R.string.text_sync_done
                WorkInfo.State.FAILED -> R.string.text_sync_failed
                else -> null
            }
        }

    init {
        if ((application as HomeMedKitApp).token != null) SyncWorker.start(application)
    }

    fun getDeepLink(uri: Uri?): Screen = when (uri?.takeIf { it.scheme == "medkit" }?.host) {
        "intakes" -> Screen.Intakes
        "settings" -> Screen.Settings
        "auth" -> Screen.Auth(uri.getQueryParameter("code"))
        else -> Screen.Medicines
    }
}
