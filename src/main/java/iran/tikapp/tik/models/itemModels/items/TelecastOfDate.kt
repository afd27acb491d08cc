/*
 * Groups the telecasts of one date into one serializable object.
 */
package iran.tikapp.tik.models.itemModels.items

import java.io.Serializable

data class TelecastOfDate(
    val date: String,
    val telecasts: List<Telecast>
) : Serializable
