/*
 * Holds thirteen nullable string fields for one item, plus a mutable expanded flag that defaults
 * to false.
 */
package iran.tikapp.tik.models

/**
 * Because expanded is a constructor property, it counts in equals, hashCode and copy, so flipping
 * it makes an item unequal to a copy taken before the change.
 */
data class KhalafiItem(

    val amount: String?,

    val barcode: String?,

    val city: String?,

    val code: String?,

    val date: String?,

    val persianDate: String?,

    val description: String?,

    val pelak: String?,

    val place: String?,

    val serial: String?,

    val shenaseGhabz: String?,

    val shenasePardakht: String?,

    val type: String?,

    var expanded: Boolean = false)
