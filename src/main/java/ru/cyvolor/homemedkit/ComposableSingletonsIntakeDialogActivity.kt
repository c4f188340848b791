package ru.cyvolor.homemedkit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

// Cached composable lambdas for the intake dialog buttons
@Suppress("UNCHECKED_CAST", "ObjectPropertyName", "ClassName")
object `ComposableSingletons$IntakeDialogActivityKt` {
    private val notTakenText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.intake_text_not_taken))
    }

    private val takenText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.intake_text_taken))
    }

    private val doIntakeText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.text_do_intake))
    }

    /**
     * The RowScope lambdas are used as they are: a composableLambdaInstance cast to a
     * 3-argument function type throws ClassCastException.
     */
    internal val `lambda$_1666590795` = notTakenText

    internal val `lambda$_1664756429` = takenText

    /**
     * With no receiver, only the Composer and Int remain, hence Function2.
     */
    internal val `lambda$952967751` = composableLambdaInstance(952967751, false, doIntakeText)
            as Function2<Composer, Int, Unit>
}
