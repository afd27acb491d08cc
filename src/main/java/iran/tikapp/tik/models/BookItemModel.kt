/*
 * Holds one book entry, and every field is nullable, so readers must handle missing values.
 */
package iran.tikapp.tik.models

data class BookItemModel(
    val cover: String?,
    val id: String?,
    val price: Int?,
    val title: String?
)
