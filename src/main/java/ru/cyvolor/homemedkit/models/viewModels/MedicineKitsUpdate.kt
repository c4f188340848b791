/*
 * Runs kit pinning and the image-row update for medicine id concurrently in the caller's scope,
 * and returns only after both jobs complete.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class MedicineKitsUpdate (
  private val viewModel: MedicineViewModel,
  private val id: Long)
{
  suspend fun run (scope: CoroutineScope)
  {
    val kitsPin = scope.launch {
      MedicineKitsPin(viewModel, id).run()
    }
    // Both jobs read viewModel.currentState separately, each at its own moment.
    val imagesUpdate = scope.launch {
      MedicineImagesUpdate(viewModel, id).run()
    }
    joinAll (kitsPin, imagesUpdate)
  } //run
} //MedicineKitsUpdate
