/*
 * The scope in which a TabbedBox's content declares its pages.
 */
package compose.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

interface TabbedBoxScope {
    /**
     * Adds a page: [tabContent] draws its tab button (told whether the page is selected) and
     * [pageContent] the page itself.
     */
    fun page(
        tabContent: @Composable (Boolean) -> Unit,
        pageContent: @Composable BoxScope.() -> Unit,
    )
}
