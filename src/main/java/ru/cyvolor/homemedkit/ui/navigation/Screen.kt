/*
 * Navigation keys for every screen, with arguments carried as data class fields, plus the ordered
 * map of bottom-bar destinations with their icon and title resources.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.annotation.*
import androidx.navigation3.runtime.NavKey
import ru.cyvolor.homemedkit.R

sealed interface Screen : NavKey {
    data object Medicines : Screen
    data object Intakes : Screen
    data object Settings : Screen
    data object Scanner : Screen
    data class Auth(val code: String? = null) : Screen
    /**
     * An id of 0 means a new medicine, and copy asks the editor to clone the data of id as a new
     * entry.
     */
    data class Medicine(val id: Long = 0L, val cis: String = "", val copy: Boolean = false) : Screen
    data class Intake(val intakeID: Long = 0L, val medicineID: Long = 0L) : Screen
}

data class TopLevelDestination(@DrawableRes val icon: Int, @StringRes val title: Int)

/**
 * linkedMapOf keeps the entries in the order Medicines, Intakes, Settings.
 */
val TOP_LEVEL_DESTINATIONS: Map<NavKey, TopLevelDestination> = linkedMapOf(
    Screen.Medicines to TopLevelDestination(R.drawable.vector_medicine, R.string.title_medicines),
    Screen.Intakes to TopLevelDestination(R.drawable.vector_intakes, R.string.title_intakes),
    Screen.Settings to TopLevelDestination(R.drawable.vector_settings, R.string.title_settings)
)
