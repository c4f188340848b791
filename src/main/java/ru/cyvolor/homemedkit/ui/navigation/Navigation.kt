package ru.cyvolor.homemedkit.ui.navigation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ShortNavigationBar
import androidx.compose.material3.ShortNavigationBarItem
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.work.WorkInfo
import kotlinx.coroutines.flow.collectLatest
import ru.cyvolor.homemedkit.models.viewModels.AuthViewModel
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel
import ru.cyvolor.homemedkit.models.viewModels.MainViewModel
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel
import ru.cyvolor.homemedkit.ui.elements.VectorIcon
import ru.cyvolor.homemedkit.ui.screens.AuthScreen
import ru.cyvolor.homemedkit.ui.screens.IntakeScreen
import ru.cyvolor.homemedkit.ui.screens.IntakesScreen
import ru.cyvolor.homemedkit.ui.screens.MedicineScreen
import ru.cyvolor.homemedkit.ui.screens.MedicinesScreen
import ru.cyvolor.homemedkit.ui.screens.ScannerScreen
import ru.cyvolor.homemedkit.ui.screens.SettingsScreen
import ru.cyvolor.homemedkit.utils.extensions.getActivity

/**
 * Корневая навигация с нижней навигационной панелью и NavDisplay.
 *
 * Данный Composable является ядром навигационной архитектуры приложения и группирует
 * компоненты, отвечающие за маршрутизацию и структуру экрана. Включает в себя:
 * - Состояние навигации, управляемое через [rememberNavigationState].
 * - Навигатор для управления переходами (переход вперед и возврат назад).
 * - Scaffold с нижней навигационной панелью (Bottom Navigation Bar) для быстрого переключения
 * между основными разделами (топ-левел экраны).
 * - Компонент NavDisplay для отображения экранов на основе
 * бэкстека текущей навигации.
 *
 * Поддерживает глубокие ссылки (deep links), извлекая конечный экран при открытии приложения
 * через внешнюю ссылку.
 *
 * Связано с: [NavigationState], [Navigator], [ru.cyvolor.homemedkit.models.viewModels.MainViewModel].
 */
@Composable
fun Navigation(model: MainViewModel = viewModel()) {

    val context = LocalContext.current

    val activity = context.getActivity()

    val barVisibility = LocalBarVisibility.current

    // If the context does not resolve to an Activity or the launch intent carries no data, the
    // deep-link lookup receives null.
    val uri = activity?.intent?.data

    // The same deep-link result is passed as both the starting tab and the target route, so a link
    // decides where the back stack begins.
    val endpoint = model.getDeepLink(uri)

    val state = rememberNavigationState(
        topLevelRoute = endpoint,
        topLevelRoutes = TOP_LEVEL_DESTINATIONS.keys,
        endpointRoute = endpoint
    )
    val navigator = remember { Navigator(state) }
    val snackbarState = remember { SnackbarHostState() }

    val syncState by model.syncWorkState.collectAsStateWithLifecycle()

    // collectLatest cancels the handling of an earlier event when a newer one arrives, so only the
    // newest event's handler runs to completion. The effect restarts only if the flow instance
    // itself changes.
    LaunchedEffect(model.snackbarEvent) {
        model.snackbarEvent.collectLatest(navigationSnackbars(snackbarState, context))
    }

    Scaffold(
        bottomBar = {
            if (barVisibility.isVisible) {
                // The bar appears only on top-level screens. Detail screens hide it even when the
                // visibility flag is on.
                if (state.currentRoute in TOP_LEVEL_DESTINATIONS.keys) {
                    val topLevelRoute = state.topLevelRoute

                    // Remembering keeps one function instance across recompositions instead of
                    // creating a new reference each time.
                    val onSelect = remember(navigator) { navigator::navigate }

                    // The highlighted tab follows the top-level route, not the current route, so
                    // the tab that owns the current stack stays marked.
                    BottomNavigationBar(topLevelRoute, onSelect)
                }
            }
        }, snackbarHost = {
            SnackbarHost(hostState = snackbarState) { data ->
                SnackbarSync(data, syncState)
            }
        }
    ) { paddingValues ->
        AppNavDisplay(navigator, state, modifier = Modifier.padding(paddingValues))
    }
}

@Composable
private fun AppNavDisplay(navigator: Navigator, state: NavigationState, modifier: Modifier) {

    // Scaffold padding already covers the system bars, so they are marked consumed and screens
    // below do not inset for them again.
    val modifier = modifier.consumeWindowInsets(WindowInsets.systemBars)

    // NavDisplay calls this for system back gestures. Per-screen back buttons are wired separately
    // below.
    val onBack = remember(navigator) { navigator::goBack }

    val entryProvider = entryProvider<NavKey> {
        // Top-level screens and Auth fade on predictive back, while the other entries keep the
        // NavDisplay default transition.
        entry<Screen.Medicines>(
            metadata = NavDisplay.predictivePopTransitionSpec {
                ContentTransform(fadeIn(animationSpec = tween()), fadeOut(animationSpec = tween()))
            }) {
            val onItemClick = remember(navigator) { navigator::navigate }

            MedicinesScreen(
                onItemClick = onItemClick
            )
        }
        entry<Screen.Intakes>(
            metadata = NavDisplay.predictivePopTransitionSpec {
                ContentTransform(fadeIn(animationSpec = tween()), fadeOut(animationSpec = tween()))
            }) {
            // intakeID fills the first parameter of Screen.Intake, and medicineID keeps its
            // default.
            val onItemClick = remember(navigator) {
                { intakeID: Long -> navigator.navigate(Screen.Intake(intakeID)) }
            }

            IntakesScreen(
                onItemClick = onItemClick
            )
        }
        entry<Screen.Settings>(
            metadata = NavDisplay.predictivePopTransitionSpec {
                ContentTransform(fadeIn(animationSpec = tween()), fadeOut(animationSpec = tween()))
            }) {

            val onAuth = remember(navigator) { { navigator.navigate(Screen.Auth()) } }

            SettingsScreen(
                onAuth = onAuth
            )
        }
        entry<Screen.Auth>(
            metadata = NavDisplay.predictivePopTransitionSpec {
                ContentTransform(fadeIn(animationSpec = tween()), fadeOut(animationSpec = tween()))
            }) { auth ->

            val model: AuthViewModel = viewModel {
                AuthViewModel(auth.code)
            }

            val onBack = remember(navigator) { navigator::goBack }

            AuthScreen(
                model = model, onBack = onBack
            )
        }
        entry<Screen.Scanner> {

            val onBack = remember(navigator) { navigator::goBack }
            // The scanner chooses the destination key itself, and it is pushed unchanged.
            val onResult = remember(navigator) { navigator::navigate }

            ScannerScreen(
                onBack = onBack, onResult = onResult
            )
        }
        // Destructuring is positional, so this order must match the component order of
        // Screen.Medicine.
        entry<Screen.Medicine> { (id, cis, copy) ->

            val model: MedicineViewModel = viewModel {
                MedicineViewModel(
                    id,
                    cis,
                    copy
                )
            }

            // The screen's own back action always lands on the Medicines list with the stack
            // cleared, whatever opened this screen. System back still goes through goBack.
            val onBack = remember(navigator) { { navigator.navigateAndClearStack(Screen.Medicines) } }

            // Only medicineID is passed, so intakeID keeps its default value.
            val onItemClick = remember(navigator) {
                { medicineID: Long -> navigator.navigate(Screen.Intake(medicineID = medicineID)) }
            }

            MedicineScreen(
                model = model,
                onBack = onBack,
                onItemClick = onItemClick
            )
        }
        // Destructuring is positional: intakeID first, medicineID second.
        entry<Screen.Intake> { (intakeID, medicineID) ->

            val model: IntakeViewModel = viewModel {
                IntakeViewModel(intakeID, medicineID)
            }

            val onBack = remember(navigator) { navigator::goBack }

            IntakeScreen(
                model = model,
                onBack = onBack
            )
        }
    }

    NavDisplay(
        entries = state.toEntries(entryProvider),
        modifier = modifier,
        onBack = onBack
    )
}

/**
 * Отображает нижнюю панель навигации (Bottom Navigation Bar) с иконками и подписями
 * для переключения между основными экранами.
 *
 * Данный Composable отображает набор элементов, соответствующих вершинным
 * (top-level) маршрутам из [TOP_LEVEL_DESTINATIONS]. Отвечает за:
 * - Рендеринг [ShortNavigationBar] с набором [ShortNavigationBarItem].
 * - Отображение иконки и строкового заголовка для каждого пункта меню.
 * - Определение активного (выбранного) состояния на основе текущего топ-левел роута.
 * - Обработку кликов для вызова переданной функции [onClick].
 *
 * Используется в: [Navigation].
 * Связано с: [TOP_LEVEL_DESTINATIONS].
 *
 * @param current Текущий активный топ-левел роут для определения выбранного пункта.
 * @param onClick Ламбда-функция, вызываемая при выборе пользователем пункта меню.
 */
@Composable
private fun BottomNavigationBar(
    current: NavKey,
    onClick: (NavKey) -> Unit
) {
    ShortNavigationBar {
        // Items appear in the iteration order of TOP_LEVEL_DESTINATIONS.
        TOP_LEVEL_DESTINATIONS.forEach { (key, item) ->
            val selected = key == current

            // Keyed on both onClick and key, so each item keeps its own lambda across
            // recompositions.
            val onItemClick = remember(onClick, key) {
                { onClick(key) }
            }

            ShortNavigationBarItem(
                selected = selected,
                onClick = onItemClick,
                icon = {
                    VectorIcon(item.icon)
                },
                label = {
                    Text(stringResource(item.title))
                }
            )
        }
    }
}

/**
 * Визуальное представление снэкбара синхронизации с индикатором выполнения.
 *
 * Данный Composable расширяет стандартный [Snackbar], добавляя функциональность отображения
 * процесса фоновой синхронизации. Отвечает за:
 * - Отображение сообщения (message) из [data].
 * - Размещение текста слева, а индикатора — справа.
 * - Условный рендеринг [CircularProgressIndicator], если [state] соответствует
 * статусу [WorkInfo.State.RUNNING].
 *
 * Используется в: [Navigation].
 * Связано с: [WorkInfo.State.RUNNING].
 *
 * @param data Данные текущего снэкбара.
 * @param state Текущее состояние задачи синхронизации для отображения индикатора.
 */
@Composable
private fun SnackbarSync(
    data: SnackbarData,
    state: WorkInfo.State?
) {
    Snackbar(
        modifier = Modifier.padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(data.visuals.message)

            // Only RUNNING shows the spinner. Null and every other state leave just the message.
            when (state) {
                WorkInfo.State.RUNNING -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
                else -> {}
            }
        }
    }
}
