/*
 * Holds a resolved link action: its kind, an optional Intent, and a tab id.
 */
package iran.tikapp.tik.helpers

import android.content.Intent

data class LinkResult(
    val type: LinkT,
    val intent: Intent?,
    val id: String = ""
)
