/*
 * Read-only user data, with optional image file details.
 */
package co.ixdara.kroid.entities

data class UserPartialViewModel(val id: Int, val userName: String, val email: String, val name: String,
                                val family: String, val imageId: Int?, val image: FilePartialViewModel?) :
        IBaseEntity {
    /**
     * Joins with one space, so an empty family leaves a trailing space.
     */
    fun fullName() = "$name $family"
}
