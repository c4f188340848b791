/*
 * Rebuilds the image rows of medicine id from the current state and passes them to the DAO in one
 * update call.
 */
package ru.cyvolor.homemedkit.models.viewModels

import ru.cyvolor.homemedkit.data.dto.Image

internal class MedicineImagesUpdate (
  private val viewModel: MedicineViewModel,
  private val id: Long
)
{
  suspend fun run ()
  {
    with(viewModel.currentState)
    {
      // The sequence is the list position, so images [a, b] get sequence 0 and 1.
      val newImages = images.mapIndexed {index, image ->
        Image(medicineId = id, sequence = index, image = image,)
      }
      viewModel.dao.updateImages(newImages)
    }
  } //run
} //MedicineImagesUpdate
