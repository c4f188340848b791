package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.elements.VectorIcon

/**
 * Иконка выбора диапазона дат.
 */
internal val dateRangeIcon: @Composable () -> Unit = {
	VectorIcon(R.drawable.vector_date_range)
}

/**
 * Иконка добавления.
 */
internal val addIcon: @Composable () -> Unit = {
	VectorIcon(R.drawable.vector_add)
}

/**
 * Текст кнопки ```Перейти```.
 */
internal val goToText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_go_to))
}

/**
 * Текст кнопки отмены перехода.
 */
internal val goToCancelText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_cancel))
}

/**
 * Текст кнопки подтверждения редактирования.
 */
internal val editConfirmText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_confirm))
}

/**
 * Текст кнопки отмены редактирования.
 */
internal val editCancelText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_cancel))
}

/**
 * Заголовок редактирования.
 */
internal val editTitle: @Composable () -> Unit = {
	Text(text = stringResource(id = R.string.text_edit))
}

/**
 * Текст кнопки сохранения в диалоге добавления.
 */
internal val addFieldSaveText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_save))
}

/**
 * Текст кнопки отмены в диалоге добавления.
 */
internal val addFieldCancelText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_cancel))
}

/**
 * Заголовок добавления шириной с текстовое поле.
 */
internal val addFieldTitle: @Composable () -> Unit = {
	Text(
			text = stringResource(id = R.string.text_add),
			modifier = Modifier.width(
					width = OutlinedTextFieldDefaults.MinWidth
			)
	)
}

/**
 * Текст кнопки сохранения.
 */
internal val saveText: @Composable RowScope.() -> Unit = {
	Text(
			text = stringResource(id = R.string.text_save),
	)
}

/**
 * Текст кнопки отмены.
 */
internal val cancelText: @Composable RowScope.() -> Unit = {
	Text(
			text = stringResource(id = R.string.text_cancel),
	)
}

/**
 * Текст кнопки сохранения в диалоге редактирования.
 */
internal val editFieldSaveText: @Composable RowScope.() -> Unit = {
	Text(
			text = stringResource(id = R.string.text_save),
	)
}

/**
 * Текст кнопки отмены в диалоге редактирования.
 */
internal val editFieldCancelText: @Composable RowScope.() -> Unit = {
	Text(
			text = stringResource(id = R.string.text_cancel),
	)
}

/**
 * Заголовок редактирования шириной с текстовое поле.
 */
internal val editFieldTitle: @Composable () -> Unit = {
	Text(
			text = stringResource(id = R.string.text_edit),
			modifier = Modifier.width(
					width = OutlinedTextFieldDefaults.MinWidth
			)
	)
}

/**
 * Текст кнопки подтверждения удаления.
 */
internal val deleteConfirmText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_confirm))
}

/**
 * Текст кнопки отмены удаления.
 */
internal val deleteCancelText: @Composable RowScope.() -> Unit = {
	Text(text = stringResource(id = R.string.text_cancel))
}

/**
 * Заголовок подтверждения удаления.
 */
internal val deleteTitle: @Composable () -> Unit = {
	Text(text = stringResource(id = R.string.text_attention))
}

/**
 * Текст подтверждения удаления.
 */
internal val deleteMessage: @Composable () -> Unit = {
	Text(
			text = stringResource(id = R.string.text_confirm_deletion_int),
			style = MaterialTheme.typography.bodyLarge
	)
}
