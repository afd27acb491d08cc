/*
 * Extends UserPartialEditModel with optional about and birthDay text fields.
 */
package co.ixdara.kroid.entities

class UserEditModel(val about: String?, val birthDay: String?
                    , name: String?, family: String?) : UserPartialEditModel(name, family)
