/*
 * Carries three nullable strings, so callers must handle each being absent.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class Step1(
    val captchaID: String?,
    val base64: String?,
    val link: String?,
)
