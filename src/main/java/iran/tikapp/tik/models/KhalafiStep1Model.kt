/*
 * Holds a token and a captchaSrc string, and either may be null.
 */
package iran.tikapp.tik.models

data class KhalafiStep1Model(
    val token: String?,
    val captchaSrc: String?
)
