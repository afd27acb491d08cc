/*
 * Holds the SharedPreferences key names as static strings, read through the getters of the single
 * instance. App reads the colour keys and the keys for the one-time login cleanup. These strings
 * are the names under which values are saved on the device, so renaming one leaves previously
 * saved values unreachable under the new key.
 */
package iran.tikapp.tik.util;

public final class PrefKeys {
    /**
     * Created in the static initializer; the getters read static fields, so every call through
     * this instance returns the assigned key strings.
     */
    public static final PrefKeys instance;
    private static String deleteTokenOnceKey;
    private static String loginAuthKey;
    private static String accountKey;
    private static String profileChangedKey;
    private static String primaryColorKey;
    private static String secondaryColorKey;
    private static String iconColor1Key;
    private static String iconColor2Key;
    private static String splashColorKey;
    private static String logoKey;
    private static String fromNotificationKey;
    private static String bgUpdateAvailableKey;

    public final String getAccountKey() {
        return accountKey;
    }

    public final String getProfileChangedKey() {
        return profileChangedKey;
    }

    public final String getLoginAuthKey() {
        return loginAuthKey;
    }

    static {
        // The delete-once flag and the login key work as a pair in App.clearLegacyLogin, where an
        // absent flag counts as true and triggers removal of the login entry.
        deleteTokenOnceKey = "delete.token.once";
        loginAuthKey = "user.login.auth";
        accountKey = "user.account";
        profileChangedKey = "user.profile.changed";
        // App.onCreate reads the primary, secondary and splash keys and falls back to resource
        // colours when a key is absent.
        primaryColorKey = "AppColor1";
        secondaryColorKey = "AppColor2";
        iconColor1Key = "AppIconColor1";
        iconColor2Key = "AppIconColor2";
        splashColorKey = "AppSplashColor";
        logoKey = "AppLogo";
        fromNotificationKey = "FROM_NOTIFICATION";
        bgUpdateAvailableKey = "BG_UPDATE_AVAILABLE";
        instance = new PrefKeys();
        deleteTokenOnceKey = "delete.token.once";
        loginAuthKey = "user.login.auth";
        accountKey = "user.account";
        profileChangedKey = "user.profile.changed";
        primaryColorKey = "AppColor1";
        secondaryColorKey = "AppColor2";
        iconColor1Key = "AppIconColor1";
        iconColor2Key = "AppIconColor2";
        splashColorKey = "AppSplashColor";
        logoKey = "AppLogo";
        fromNotificationKey = "FROM_NOTIFICATION";
        bgUpdateAvailableKey = "BG_UPDATE_AVAILABLE";
    }

    private PrefKeys() {
    }

    public final String getPrimaryColorKey() {
        return primaryColorKey;
    }

    public final String getSecondaryColorKey() {
        return secondaryColorKey;
    }

    public final String getIconColor1Key() {
        return iconColor1Key;
    }

    public final String getIconColor2Key() {
        return iconColor2Key;
    }

    public final String getLogoKey() {
        return logoKey;
    }

    public final String getSplashColorKey() {
        return splashColorKey;
    }

    public final String getBgUpdateAvailableKey() {
        return bgUpdateAvailableKey;
    }

    public final String getDeleteTokenOnceKey() {
        return deleteTokenOnceKey;
    }

    public final String getFromNotificationKey() {
        return fromNotificationKey;
    }
}
