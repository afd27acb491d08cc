/*
 * Groups fixed string identifiers on one singleton. They are plain vals, not const, so every read
 * goes through a getter.
 */
package iran.tikapp.tik.helpers

object Constants {
    val FIRST_USE_KEY = "first.use"
    val DELETE_TOKEN_KEY = "delete.token.once"

    val USER_TOKEN_KEY = "user.login.auth"
    val PEOFILE_PREFS_KEY = "user.account"
    val PROFILE_CHANGED_KEY = "user.profile.changed"

    val APP_COLOR_1_KEY="AppColor1"
    val APP_COLOR_2_KEY="AppColor2"
    val APP_ICON_COLOR_1_KEY="AppIconColor1"
    val APP_ICON_COLOR_2_KEY="AppIconColor2"

    val APP_SPLASH_COLOR="AppSplashColor"
    val APP_LOGO="AppLogo"
    val FROM_NOTIFICATION = "FROM_NOTIFICATION"
    val BG_UPDATE_AVAILABLE = "BG_UPDATE_AVAILABLE"
}
