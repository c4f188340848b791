/*
 * Turns the view model's current state into a medicine entity and deletes that entity through the
 * DAO.
 */
package ru.cyvolor.homemedkit.models.viewModels

import ru.cyvolor.homemedkit.utils.extensions.toMedicine

internal class MedicineDeleteRecord (
  private val viewModel: MedicineViewModel
)
{
  suspend fun run ()
  {
    val medicine = viewModel.currentState.toMedicine()
    viewModel.dao.delete (medicine)
  } //run
} //MedicineDeleteRecord
