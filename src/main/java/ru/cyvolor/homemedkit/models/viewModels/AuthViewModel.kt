/*
 * When constructed with a sign-in code, exchanges it for a token, stores the token and starts
 * sync. Without a code it only reports whether a token already exists.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.compose.runtime.*
import androidx.lifecycle.ViewModel
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.stubs.SignInService
import ru.cyvolor.homemedkit.workers.SyncWorker

class AuthViewModel(code: String?) : ViewModel() {

    private val app = HomeMedKitApp.instance

    var signedIn by mutableStateOf(app.token != null)
        private set
    var error by mutableStateOf(false)
        private set

    init {
        if (code != null) {
            // Runs synchronously during construction, and any exception from the exchange sets
            // error instead of escaping.
            runCatching { SignInService.token(code) }
                .onSuccess { token ->
                    app.token = token
                    signedIn = true
                    SyncWorker.start(app)
                }
                .onFailure { error = true }
        }
    }
}
