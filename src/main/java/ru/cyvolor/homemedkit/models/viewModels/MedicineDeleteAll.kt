/*
 * Deletes a medicine's database record and its image files concurrently, each as a child job of
 * the caller's scope, and suspends until both jobs finish.
 */
package ru.cyvolor.homemedkit.models.viewModels

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class MedicineDeleteAll (
  private val viewModel: MedicineViewModel,
  private val dir: File
)
{
  // вызывается из MedicineViewModel

  suspend fun run (scope: CoroutineScope)
  {
    val deleteRecord = scope.launch {
      MedicineDeleteRecord(viewModel).run()
    }
    // File removal runs on the IO dispatcher, while the record delete keeps the scope's
    // dispatcher.
    val deleteImages = scope.launch(Dispatchers.IO) {
      MedicineDeleteImages(viewModel, dir).run()
    }
    joinAll (deleteRecord, deleteImages)
  } //run
} //MedicineDeleteAll
