/*
 * An immutable snapshot of the edit form for one medicine, with its pinned kits and image file
 * names; an id of 0 marks a medicine that is not yet stored.
 */
package ru.cyvolor.homemedkit.models.states

import ru.cyvolor.homemedkit.data.dto.Kit

data class MedicineState(
    val id: Long = 0L,
    val cis: String = "",
    val productName: String = "",
    val kits: List<Kit> = emptyList(),
    val images: List<String> = emptyList()
)
