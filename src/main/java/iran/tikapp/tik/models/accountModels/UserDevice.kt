/*
 * Describes a device by id and model; type defaults to 0, and instances are Serializable.
 */
package iran.tikapp.tik.models.accountModels

import java.io.Serializable

data class UserDevice(
        val id:String,
        val model:String,
        val type:Int=0
): Serializable
