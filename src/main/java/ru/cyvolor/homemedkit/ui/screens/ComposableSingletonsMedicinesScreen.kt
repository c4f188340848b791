/*
 * Holds single shared instances of small composable lambdas for a medicines screen: icons drawn
 * through VectorIcon and labels read from string resources. Plain no-argument lambdas stay private
 * and are exposed only as composableLambdaInstance wrappers cast to Function2<Composer, Int,
 * Unit>, which callers invoke with a Composer and an Int. Scoped lambdas are exposed directly. The
 * object initializes once, on first access, so every caller reuses the same instances.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.elements.VectorIcon

// Cached composable lambdas for the medicines screen
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsMedicinesScreen {
    private val sortIcon: @Composable () -> Unit = {
        VectorIcon(R.drawable.vector_sort)
    }

    /**
     * Unlike the other icons, this one runs in a BoxScope, so it is used as it is: a
     * composableLambdaInstance cast to Function3 throws ClassCastException.
     */
    internal val filterIcon: @Composable BoxScope.() -> Unit = {
        VectorIcon(R.drawable.vector_filter)
    }

    private val scannerIcon: @Composable () -> Unit = {
        VectorIcon(R.drawable.vector_scanner)
    }

    private val scanText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.text_scan))
    }

    private val editIcon: @Composable () -> Unit = {
        VectorIcon(R.drawable.vector_edit)
    }

    private val addText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.text_add))
    }

    /**
     * Like filterIcon, the RowScope lambdas are exposed as they are, since a wrapper cast to
     * Function2 would not match their receiver-taking type.
     */
    internal val yesText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.text_yes))
    }

    internal val noText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.text_no))
    }

    /**
     * Only this label sets a style explicitly, bodyLarge; the others take the surrounding text
     * style.
     */
    private val exitAppText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.text_exit_app), style = MaterialTheme.typography.bodyLarge)
    }

    /**
     * These wrappers must stay below the private lambdas they wrap, because properties initialize
     * in declaration order. Declared earlier, they would capture a still-null lambda.
     */
    internal val sortIconInstance = composableLambdaInstance(1938731952, false, sortIcon)
            as Function2<Composer, Int, Unit>

    internal val scannerIconInstance = composableLambdaInstance(1948341724, false, scannerIcon)
            as Function2<Composer, Int, Unit>

    internal val scanTextInstance = composableLambdaInstance(-344314243, false, scanText)
            as Function2<Composer, Int, Unit>

    internal val editIconInstance = composableLambdaInstance(1649804805, false, editIcon)
            as Function2<Composer, Int, Unit>

    internal val addTextInstance = composableLambdaInstance(1725643366, false, addText)
            as Function2<Composer, Int, Unit>

    internal val exitAppTextInstance = composableLambdaInstance(-980553475, false, exitAppText)
            as Function2<Composer, Int, Unit>
}
