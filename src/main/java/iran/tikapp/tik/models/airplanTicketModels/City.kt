package iran.tikapp.tik.models.airplanTicketModels

import java.io.Serializable

data class City(
    val name:String,
    val value:String
):Serializable {

    /**
     * Only name is shown as text; equality still compares both name and value.
     */
    override fun toString(): String {
        return name
    }

}
