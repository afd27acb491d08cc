/*
 * Data holder for one nullable code string, which is also its only equality field.
 */
package iran.tikapp.tik.models.accountModels

data class CheckPayModel(
    val code:String?
)
