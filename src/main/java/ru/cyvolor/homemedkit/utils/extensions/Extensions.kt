package ru.cyvolor.homemedkit.utils.extensions

import android.app.Activity
import android.content.*
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.states.MedicineState

tailrec fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

fun MedicineState.toMedicine() = Medicine(id = id, cis = cis, productName = productName)
