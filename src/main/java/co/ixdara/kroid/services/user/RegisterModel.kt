/*
 * Data class implementing IRegisterModel, with value equality and copy() over its three fields.
 */
package co.ixdara.kroid.services.user

data class RegisterModel(
    override val email: String,
    override val password: String,
    override val confirmPassword: String,
) : IRegisterModel
