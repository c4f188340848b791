/*
 * Holds fixed slot contents for the medicine editor as single shared instances: labels, icons,
 * empty slots and a colored snackbar. MedicineScreen reads them through the Cached alias and
 * passes them to titles, buttons, menu items and dialogs. None of them captures screen state, so
 * reusing one object across recompositions cannot show stale data, while strings and theme values
 * are still resolved each time they compose. Each instance wrapped by composableLambdaInstance
 * carries its own numeric key.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.elements.CustomSnackbar
import ru.cyvolor.homemedkit.ui.elements.VectorIcon

// Shared, capture-free composable lambdas used by MedicineScreen
internal object ComposableSingletonsMedicineScreen {
    // Empty slot content
    internal val emptyTitle: @Composable () -> Unit =
        composableLambdaInstance(-1139069292, false, { _: Composer?, _: Int -> }) as @Composable () -> Unit

    /**
     * The key -2019147382 identifies this lambda's group across recompositions. Tracked is false
     * because the block captures nothing, so the instance can be shared as a singleton.
     */
    internal val updateText: @Composable () -> Unit =
        composableLambdaInstance(-2019147382, false, @Composable {
            // stringResource is resolved during composition, so the label follows the current
            // locale and configuration rather than a value fixed when the object is created.
            Text(
                text = stringResource(id = R.string.text_update),
            )
        }) as @Composable () -> Unit

    /**
     * The leading icon of the refresh item in the editor's overflow menu. Its description comes
     * from the drawable name through VectorIcon.
     */
    internal val refreshIcon: @Composable () -> Unit =
        composableLambdaInstance(-1896243445, false, @Composable {
            // No tint is passed, so the icon takes the LocalContentColor of the menu item that
            // holds it.
            VectorIcon(icon = R.drawable.vector_refresh)
        }) as @Composable () -> Unit

    /**
     * The RowScope receiver goes unused, but the type must match a RowScope slot such as button
     * content.
     */
    internal val saveText: @Composable RowScope.() -> Unit =
        @Composable { _: RowScope ->
            Text(
                text = stringResource(id = R.string.text_save),
            )
        }

    /**
     * Composed directly as the heading above the image row rather than passed to a slot, so
     * MedicineScreen calls it like a function.
     */
    internal val imagesText: @Composable () -> Unit =
        composableLambdaInstance(123481521, false, @Composable {
            // No style argument is given, so the heading uses the LocalTextStyle of the column
            // around it.
            Text(
                text = stringResource(id = R.string.text_images),
            )
        }) as @Composable () -> Unit

    /**
     * Content of the editor's delete action. The click handler lives in MedicineScreen, so this
     * holds only the icon.
     */
    internal val deleteIcon: @Composable () -> Unit =
        composableLambdaInstance(-1701861489, false, @Composable {
            // Tinted by the IconButton's content color, unlike the fixed white camera icons below.
            VectorIcon(icon = R.drawable.vector_delete)
        }) as @Composable () -> Unit

    /**
     * Content of the button that opens the editor's overflow menu; clicking it sets the menu-open
     * flag in MedicineScreen.
     */
    internal val menuIcon: @Composable () -> Unit =
        composableLambdaInstance(233187750, false, @Composable {
            VectorIcon(icon = R.drawable.vector_menu)
        }) as @Composable () -> Unit

    // Empty slot content
    internal val `lambda$_846094100`: @Composable () -> Unit =
        composableLambdaInstance(-846094100, false, { _: Composer?, _: Int -> }) as @Composable () -> Unit

    /**
     * Label of the chip that opens the full-screen camera overlay in the editor.
     */
    internal val setImageText: @Composable () -> Unit =
        composableLambdaInstance(552859502, false, @Composable {
            Text(text = stringResource(id = R.string.text_set_image))
        }) as @Composable () -> Unit

    // Empty slot content
    internal val `lambda$2049919594`: @Composable () -> Unit =
        composableLambdaInstance(2049919594, false, { _: Composer?, _: Int -> }) as @Composable () -> Unit

    /**
     * The tint is fixed to Color.White rather than taken from the theme, so the icon stays white
     * in both light and dark themes.
     */
    internal val backIcon: @Composable () -> Unit =
        composableLambdaInstance(
            -1087578000,
            false,
            @Composable { VectorIcon(icon = R.drawable.vector_arrow_back, modifier = Modifier, tint = Color.White) }) as @Composable () -> Unit

    /**
     * This is also fixed white, matching the back arrow so the two icons look alike.
     */
    internal val flashIcon: @Composable () -> Unit =
        composableLambdaInstance(
            219697895,
            false,
            @Composable { VectorIcon(icon = R.drawable.vector_flash, modifier = Modifier, tint = Color.White) }) as @Composable () -> Unit

    /**
     * The RowScope receiver lets this fill TextButton content in the unsaved-changes dialog, where
     * the confirm action leaves the editor.
     */
    internal val exitText: @Composable RowScope.() -> Unit =
        @Composable { _: RowScope -> Text(text = stringResource(id = R.string.text_exit)) }

    /**
     * This pairs with the exit label above as the second RowScope action and uses the same shape
     * of lambda.
     */
    internal val stayText: @Composable RowScope.() -> Unit =
        @Composable { _: RowScope -> Text(text = stringResource(id = R.string.text_stay)) }

    /**
     * Body of the unsaved-changes dialog, shown when back or the back arrow is pressed while edits
     * are pending.
     */
    internal val notSavedText: @Composable () -> Unit =
        composableLambdaInstance(-1670608137, false, @Composable {
            // The bodyLarge style is read from the enclosing MaterialTheme at composition time, so
            // a theme override changes it.
            Text(
                text = stringResource(id = R.string.text_not_saved_medicine),
                style = MaterialTheme.typography.bodyLarge,
            )
        }) as @Composable () -> Unit

    // Empty slot content
    internal val `lambda$_377187981`: @Composable () -> Unit =
        composableLambdaInstance(-377187981, false, { _: Composer?, _: Int -> }) as @Composable () -> Unit

    // Snackbar colored by the custom visuals attached to the message
    internal val coloredSnackbar: @Composable (SnackbarData) -> Unit =
        @Composable { data: SnackbarData ->
            Snackbar(
                snackbarData = data,
                containerColor = (data.visuals as CustomSnackbar).containerColor,
                contentColor = (data.visuals as CustomSnackbar).contentColor
            )
        }

    /**
     * The receiver is TextFieldLabelScope, so this fits only a text field's label slot, not a
     * plain composable slot.
     */
    internal val productNameLabel: @Composable TextFieldLabelScope.() -> Unit =
        @Composable { _: TextFieldLabelScope ->
            Text(
                text = stringResource(id = R.string.text_medicine_product_name),
            )
        }
}
