/*
 * Carries token, captcha and a Long number, and every field accepts null.
 */
package iran.tikapp.tik.models

data class KhalafiStep2Request(
    val token: String?,
    val captcha: String?,
    val number: Long?
)
