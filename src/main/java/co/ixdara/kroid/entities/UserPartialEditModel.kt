/*
 * Open base class holding nullable name and family, which UserEditModel passes through.
 */
package co.ixdara.kroid.entities

open class UserPartialEditModel(val name: String?, val family: String?) : IBaseEntity
