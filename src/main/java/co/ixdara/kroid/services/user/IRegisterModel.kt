/*
 * Read-only registration fields: email, password and its confirmation value.
 */
package co.ixdara.kroid.services.user

interface IRegisterModel {
    public val email: String
    public val password: String
    public val confirmPassword: String
}
