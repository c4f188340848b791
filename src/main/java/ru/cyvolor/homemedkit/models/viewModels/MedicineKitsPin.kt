/*
 * Links medicine id to every kit in the current state and sends all the pairs to the DAO in one
 * call.
 */
package ru.cyvolor.homemedkit.models.viewModels

import ru.cyvolor.homemedkit.data.dto.MedicineKit

internal class MedicineKitsPin (
  private val viewModel: MedicineViewModel,
  private val id: Long
)
{
  suspend fun run ()
  {
    with (viewModel.currentState)
    {
      // Each pair puts the medicine id first and then the kit's kitId.
      val pins = kits.map { MedicineKit (id, it.kitId) }
      viewModel.daoK.pinKit (pins)
    }
  } //run
} //MedicineKitsPin
