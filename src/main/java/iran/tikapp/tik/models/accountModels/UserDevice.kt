package iran.tikapp.tik.models.accountModels

/**
 * id and model are required; type defaults to 0 when omitted.
 */
data class UserDevice(
        val id:String,
        val model:String,
        val type:Int=0
)
