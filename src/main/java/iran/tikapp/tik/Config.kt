/*
 * Holds one compile-time constant, the base URL string for the mobile API.
 */
package iran.tikapp.tik

object Config {
    const val BaseUrl = "https://backend.example/api/mobile/v1/"
}
