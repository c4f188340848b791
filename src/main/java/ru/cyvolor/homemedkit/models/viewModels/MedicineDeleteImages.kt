/*
 * Removes each image file listed in the current state from dir.
 */
package ru.cyvolor.homemedkit.models.viewModels

import java.io.File

internal class MedicineDeleteImages (
  private val viewModel: MedicineViewModel,
  private val dir: File
)
{
  fun run ()
  {
    with(viewModel.currentState)
    {
      // A failed delete returns false, and that result is ignored.
      images.forEach { File(dir, it).delete () }
    }
  } //run
} //MedicineDeleteImages
