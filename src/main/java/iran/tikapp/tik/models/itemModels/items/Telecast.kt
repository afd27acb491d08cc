/*
 * Describes one broadcast entry; every field is nullable, and Serializable lets instances be
 * written with Java serialization.
 */
package iran.tikapp.tik.models.itemModels.items

import java.io.Serializable

data class Telecast(
    val id: String?,
    val title: String?,
    val startTime: String?,
    val duration: String?,
    val poster: String?,
    val isCurrentPlaying: Boolean?,
    val url: String?,
    val start: String?,
    val durations: String?,
    val from: Int?
) : Serializable
