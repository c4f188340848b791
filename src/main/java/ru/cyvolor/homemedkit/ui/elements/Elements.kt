/*
 * Small shared UI pieces: an icon drawn from a drawable resource, and snackbar visuals that carry
 * their own colors.
 */
package ru.cyvolor.homemedkit.ui.elements

import androidx.annotation.DrawableRes
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource

@Composable
fun VectorIcon(@DrawableRes icon: Int, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    Icon(
        painter = painterResource(icon),
        contentDescription = LocalResources.current.getResourceEntryName(icon),
        modifier = modifier,
        tint = tint
    )
}

/**
 * A snackbar slot that casts its visuals to this type reads these colors, so messages shown there
 * must be built with it.
 */
data class CustomSnackbar(
    override val message: String,
    val containerColor: Color,
    val contentColor: Color,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short
) : SnackbarVisuals
