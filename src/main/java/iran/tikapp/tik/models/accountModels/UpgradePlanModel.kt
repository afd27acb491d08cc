/*
 * Holds a nullable plan name and id.
 */
package iran.tikapp.tik.models.accountModels

data class UpgradePlanModel(
        val name:String?,
        val id:Int?
){
    /**
     * Returns name, or "error" when name is null.
     */
    override fun toString(): String {
        return name?:"error"
    }
}
