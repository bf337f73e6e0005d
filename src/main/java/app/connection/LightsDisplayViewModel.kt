/*
 * Holds the current lights display style and the style a toggle would switch to, as two read-only
 * flows; the style is loaded from and saved to app settings.
 */
package app.connection

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.prefs.AppSettings

internal class LightsDisplayViewModel : ViewModel(), KoinComponent {
    private val preferences: AppSettings by inject()
    private val mutableStyle: MutableStateFlow<ChildrenDisplayStyle>
    val style: StateFlow<ChildrenDisplayStyle>
    private val mutableNextStyle: MutableStateFlow<ChildrenDisplayStyle>
    val nextStyle: StateFlow<ChildrenDisplayStyle>

    init {
        // A missing stored value, or one fromValue maps to null, falls back to GRID, so nextStyle
        // starts as LIST.
        val style = preferences.getLightsDisplayStyle()?.let { ChildrenDisplayStyle.fromValue(it) }
            ?: ChildrenDisplayStyle.GRID
        mutableStyle = MutableStateFlow(style)
        this.style = mutableStyle.asStateFlow()
        mutableNextStyle = MutableStateFlow(invertStyle(style))
        nextStyle = mutableNextStyle.asStateFlow()
    }

    fun toggleStyle() {
        val current = style.value
        // The old style becomes nextStyle, so the two flows swap and stay opposite: GRID/LIST
        // turns into LIST/GRID.
        mutableNextStyle.value = current
        val inverted = invertStyle(current)
        preferences.setLightsDisplayStyle(inverted.name)
        mutableStyle.value = inverted
    }

    private fun invertStyle(style: ChildrenDisplayStyle) = when (style) {
        ChildrenDisplayStyle.LIST -> ChildrenDisplayStyle.GRID
        ChildrenDisplayStyle.GRID -> ChildrenDisplayStyle.LIST
    }
}
