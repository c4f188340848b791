/*
 * Builds the Room database and the images folder once at startup and publishes itself through
 * instance, so view models reach both without a Context; it also persists the sign-in token.
 */
package ru.cyvolor.homemedkit

import android.app.Application
import androidx.room.Room
import androidx.work.Configuration
import java.io.File
import ru.cyvolor.homemedkit.data.MedicinesDatabase

class HomeMedKitApp : Application(), Configuration.Provider {

    lateinit var database: MedicinesDatabase
    lateinit var images: File

    override val workManagerConfiguration = Configuration.Builder().build()

    /**
     * Each read and write goes straight to the private preferences file. The getter returns null
     * when no token was stored, and apply writes in the background.
     */
    var token: String?
        get() = getSharedPreferences("auth", MODE_PRIVATE).getString("token", null)
        set(value) = getSharedPreferences("auth", MODE_PRIVATE).edit().putString("token", value).apply()

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because view models read HomeMedKitApp.instance and the
        // lateinit would throw if it were still unset.
        instance = this
        database = Room.databaseBuilder(this, MedicinesDatabase::class.java, "medicines").build()
        images = File(filesDir, "images").apply { mkdirs() }
    }

    companion object {
        lateinit var instance: HomeMedKitApp
    }
}
