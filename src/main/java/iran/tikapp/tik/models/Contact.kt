/*
 * Pairs a non-null name and phone number with a mutable selection flag.
 */
package iran.tikapp.tik.models

data class Contact(val name: String, val phoneNumber: String) {
    /**
     * This is declared in the class body rather than the constructor, so equals, hashCode and copy
     * ignore it, and every copy starts unselected.
     */
    var isSelected: Boolean = false
}
