/*
 * Keeps one back stack per top-level destination and tracks which one is active; the stack of
 * topLevelRoute begins at endpointRoute instead of its own key. Navigator changes these stacks.
 * toEntries renders the start stack, then the active stack when the two differ, so going back from
 * any tab passes through the start tab.
 */
package ru.cyvolor.homemedkit.ui.navigation

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.*
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.*

class NavigationState(topLevelRoute: NavKey, topLevelRoutes: Set<NavKey>, endpointRoute: NavKey) {

    var topLevelRoute by mutableStateOf(topLevelRoute)

    // Keys follow the order of topLevelRoutes, with topLevelRoute appended if it is missing. The
    // first key acts as the start tab in toEntries and goBack.
    val backStacks = (topLevelRoutes + topLevelRoute).associateWith {
        mutableStateListOf(if (it == topLevelRoute) endpointRoute else it)
    }

    val backStack get() = backStacks.getValue(topLevelRoute)

    val currentRoute get() = backStack.last()
}

@Composable
fun rememberNavigationState(topLevelRoute: NavKey, topLevelRoutes: Set<NavKey>, endpointRoute: NavKey) =
    remember { NavigationState(topLevelRoute, topLevelRoutes, endpointRoute) }

@Composable
fun NavigationState.toEntries(entryProvider: (NavKey) -> NavEntry<NavKey>): List<NavEntry<NavKey>> {
    val decorators = listOf(
        rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
        rememberViewModelStoreNavEntryDecorator()
    )
    // Every stack is decorated, not only the visible one, so each tab keeps its saveable state and
    // view model store while another tab is shown.
    val entries = backStacks.mapValues { (_, stack) -> rememberDecoratedNavEntries(stack, decorators, entryProvider) }
    val start = backStacks.keys.first()
    return if (topLevelRoute == start) entries.getValue(start) else entries.getValue(start) + entries.getValue(topLevelRoute)
}

class Navigator(val state: NavigationState) {

    fun navigate(route: NavKey) {
        // A top-level key only switches tabs and keeps that tab's stack; any other key is pushed
        // onto the active stack.
        if (route in state.backStacks.keys) state.topLevelRoute = route else state.backStack.add(route)
    }

    fun goBack() {
        // At the root of a tab, back returns to the start tab instead of popping, so a stack never
        // becomes empty.
        if (state.backStack.size > 1) state.backStack.removeAt(state.backStack.lastIndex)
        else state.topLevelRoute = state.backStacks.keys.first()
    }

    fun navigateAndClearStack(route: NavKey) {
        // Keeps only the root entry of the active stack before navigating.
        state.backStack.retainAll(state.backStack.take(1))
        navigate(route)
    }
}

class BarVisibility(val isVisible: Boolean = true)

val LocalBarVisibility = staticCompositionLocalOf { BarVisibility() }

fun navigationSnackbars(snackbarState: SnackbarHostState, context: Context): suspend (Int) -> Unit = { message ->
    snackbarState.showSnackbar(context.getString(message))
}
