package ru.cyvolor.homemedkit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

// Cached composable lambdas for the intake dialog buttons
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsIntakeDialogActivity {
    /**
     * The RowScope lambdas are used as they are: a composableLambdaInstance cast to a
     * 3-argument function type throws ClassCastException.
     */
    internal val notTakenText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.intake_text_not_taken))
    }

    internal val takenText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.intake_text_taken))
    }

    private val doIntakeText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.text_do_intake))
    }

    /**
     * With no receiver, only the Composer and Int remain, hence Function2.
     */
    internal val doIntakeTextInstance = composableLambdaInstance(952967751, false, doIntakeText)
            as Function2<Composer, Int, Unit>
}
