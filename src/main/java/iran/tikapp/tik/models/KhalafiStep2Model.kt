/*
 * Holds count, sum, pelak and a list of KhalafiItem, all nullable.
 */
package iran.tikapp.tik.models

data class KhalafiStep2Model(
    val body: Any?,
    val count: Int?,
    val list: List<KhalafiItem>?,
    val pelak: String?,
    val sum: Int?
)
