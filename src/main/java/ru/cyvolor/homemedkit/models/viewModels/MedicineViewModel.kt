/*
 * Edits one medicine. It loads the medicine with its kits and images into currentState and keeps
 * savedState as the last stored copy, so the screen can detect unsaved changes. It writes or
 * deletes through the DAOs. With copy set, the loaded medicine becomes a new unsaved entry under
 * the passed cis, with no images.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.compose.runtime.*
import androidx.lifecycle.*
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMedKitApp
import ru.cyvolor.homemedkit.models.states.MedicineState
import ru.cyvolor.homemedkit.utils.extensions.toMedicine

class MedicineViewModel(id: Long, private val cis: String, copy: Boolean) : ViewModel() {

    val dao = HomeMedKitApp.instance.database.medicineDAO()
    val daoK = HomeMedKitApp.instance.database.kitDAO()

    var currentState by mutableStateOf(MedicineState(cis = cis))

    var savedState by mutableStateOf(currentState)
        private set

    init {
        load(id, copy)
    }

    private fun load(id: Long, copy: Boolean) = viewModelScope.launch {
        // An unknown id, including 0, leaves the initial state, which has only cis set.
        val medicine = dao.getById(id) ?: return@launch
        val state = MedicineState(
            id = if (copy) 0L else id,
            cis = if (copy) cis else medicine.cis,
            productName = medicine.productName,
            kits = daoK.getKits(id),
            images = if (copy) emptyList() else dao.getImages(id)
        )
        currentState = state
        // For a copy, savedState stays at the empty default, so the copied form counts as changed
        // until it is saved.
        if (!copy) savedState = state
    }

    fun update() {
        // Reloads the stored values of a saved medicine, or resets an unsaved one back to
        // savedState.
        if (savedState.id > 0L) load(savedState.id, false) else currentState = savedState
    }

    suspend fun save(): Boolean {
        // A blank name returns false without writing anything.
        if (currentState.productName.isBlank()) return false
        viewModelScope.launch {
            val medicine = currentState.toMedicine()
            // An id of 0 means insert and take the generated id; any other id is updated in place.
            val id = if (medicine.id == 0L) dao.insert(medicine) else medicine.id.also { dao.update(medicine) }
            daoK.unpin(id)
            dao.deleteImages(id)
            currentState = currentState.copy(id = id)
            MedicineKitsUpdate(this@MedicineViewModel, id).run(this)
            savedState = currentState
        }.join()
        return true
    }

    suspend fun delete() {
        viewModelScope.launch {
            MedicineDeleteAll(this@MedicineViewModel, HomeMedKitApp.instance.images).run(this)
        }.join()
    }
}
