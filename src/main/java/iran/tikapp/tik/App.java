/*
 * Sets up process-wide state when the application starts. The constructor fixes the UI language,
 * and attachBaseContext wraps the base context in that locale. onCreate then clears a stored login
 * once, styles toasts, prepares TLS, sets the default font, loads theme colours from shared
 * preferences and gives the API and auth config one shared endpoint. The colours and logo live in
 * static fields, so any screen can read them through App or its companion without holding the
 * Application.
 */
package iran.tikapp.tik;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.security.ProviderInstaller;

import es.dmoral.toasty.Toasty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.config.AppConfig;
import app.session.SessionManager;
import app.config.auth.ApiConfig;
import app.config.auth.AuthConfigKt;
import app.shared.core.locale.LocaleHelper;
import app.prefs.SharedPreferencesHelper;
import app.ui.FontManager;
import iran.tikapp.tik.util.PrefKeys;

import javax.net.ssl.SSLContext;

public final class App extends MultiDexApplication {
    public static final Companion companion = new Companion(null);
    private static int primaryColor;
    private static int secondaryColor;
    private static int iconColor1;
    private static int iconColor2;
    private static int splashColor;
    /**
     * onCreate never loads iconColor1, iconColor2 or logo, so they stay 0 or null until one of
     * their setters runs.
     */
    private static String logo;


    /**
     * Android builds the Application before it calls attachBaseContext, so setting the language
     * here means it is already in AppConfig when attachBaseContext reads it.
     */
    public App() {
        AppConfig.INSTANCE.setLanguage("fa");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static forwarders to App's own accessors, so callers using the companion and callers using
     * App directly share the same fields; each Alias getter returns exactly what its plain
     * counterpart returns.
     */
    public static final class Companion {
        public static int getPrimaryColor() {
            return App.getPrimaryColor();
        }

        public static int getPrimaryColorAlias() {
            return getPrimaryColor();
        }

        public static void setPrimaryColor(int i) {
            App.setPrimaryColor(i);
        }

        public static int getSecondaryColor() {
            return App.getSecondaryColor();
        }

        public static int getSecondaryColorAlias() {
            return getSecondaryColor();
        }

        public static void setSecondaryColor(int i) {
            App.setSecondaryColor(i);
        }

        public static int getSplashColor() {
            return App.getSplashColor();
        }

        public static void setSplashColor(int i) {
            App.setSplashColor(i);
        }

        public static int getIconColor1() {
            return App.getIconColor1();
        }

        public static void setIconColor1(int i) {
            App.setIconColor1(i);
        }

        public static int getIconColor2() {
            return App.getIconColor2();
        }

        public static void setIconColor2(int i) {
            App.setIconColor2(i);
        }

        public static String getLogo() {
            return App.getLogo();
        }

        public static void setLogo(String str) {
            App.setLogo(str);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final int getPrimaryColor() {
        return primaryColor;
    }

    public static final void setPrimaryColor(int i) {
        primaryColor = i;
    }

    public static final int getSecondaryColor() {
        return secondaryColor;
    }

    public static final void setSecondaryColor(int i) {
        secondaryColor = i;
    }

    public static final int getSplashColor() {
        return splashColor;
    }

    public static final void setSplashColor(int i) {
        splashColor = i;
    }

    public static final int getIconColor1() {
        return iconColor1;
    }

    public static final void setIconColor1(int i) {
        iconColor1 = i;
    }

    public static final int getIconColor2() {
        return iconColor2;
    }

    public static final void setIconColor2(int i) {
        iconColor2 = i;
    }

    public static final String getLogo() {
        return logo;
    }

    public static final void setLogo(String str) {
        logo = str;
    }

    // Removes the stored login once and marks it as done
    private final void clearLegacyLogin() {
        SharedPreferences pref = new SharedPreferencesHelper(this, null, 2, null).getPreferences();
        // The flag defaults to true, so a store that has never written it counts as pending: the
        // login entry is removed and the flag is set to false, and later launches skip the block.
        if (pref.getBoolean(PrefKeys.instance.getDeleteTokenOnceKey(), Boolean.valueOf(Boolean.TRUE).booleanValue())) {
            new SharedPreferencesHelper(this, null, 2, null).getPreferences().edit().remove(PrefKeys.instance.getLoginAuthKey()).putBoolean(PrefKeys.instance.getDeleteTokenOnceKey(), Boolean.valueOf(Boolean.FALSE).booleanValue()).apply();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        LocaleHelper localeHelper = LocaleHelper.INSTANCE;
        // A null base context throws NullPointerException here, before super.attachBaseContext is
        // reached.
        if (base == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The locale is applied to the context handed to super because resources looked up through
        // this Application come from the context attached here.
        super.attachBaseContext(localeHelper.applyLocale(base, AppConfig.INSTANCE.getLanguage()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before anything else in onCreate touches preferences, so any later read in
        // this method already sees the login entry removed.
        clearLegacyLogin();
        // Toasty.Config is a shared builder, and later toasts pick up these settings only once
        // apply() is called.
        Toasty.Config build = Toasty.Config.getInstance();
        build.tintIcon(true);
        build.setToastTypeface(Typeface.createFromAsset(getAssets(), "fonts/iyr.ttf"));
        build.setTextSize(15);
        build.apply();
        try {
            // update the security provider and set up a TLSv1.2 context
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, null);
            sc.createSSLEngine();
        } catch (Exception unused) {
        }
        FontManager.Companion.getInstance().setDefaultFont("iyr");
        SharedPreferences pref = new SharedPreferencesHelper(this, null, 2, null).getPreferences();
        // Each colour falls back to a resource colour when its key is absent. For example, with no
        // "AppColor1" stored, primaryColor becomes R.color.colorPrimary resolved for this context.
        // Splash uses the same fallback, while secondary falls back to colorPrimaryDark.
        primaryColor = pref.getInt(PrefKeys.instance.getPrimaryColorKey(), ContextCompat.getColor(this, R.color.colorPrimary));
        secondaryColor = pref.getInt(PrefKeys.instance.getSecondaryColorKey(), ContextCompat.getColor(this, R.color.colorPrimaryDark));
        splashColor = pref.getInt(PrefKeys.instance.getSplashColorKey(), ContextCompat.getColor(this, R.color.colorPrimary));
        // the backend's base URL; the system property "tik.endpoint" points runs and tests at the stand-in
        String endpoint = System.getProperty("tik.endpoint", "http://backend.example/api/mobile/v1/");
        // ApiConfig and AppConfig receive the same endpoint string, so the auth config and
        // AppConfig hold the same base URL.
        ApiConfig authConfig = ApiConfig.Companion.withEndpoint(endpoint);
        authConfig.setToken("bearer ");
        new SessionManager(this).loadUser();
        AppConfig appConfig = AppConfig.INSTANCE;
        appConfig.setEndpoint(endpoint);
        // The auth config is attached to AppConfig last, after its token and AppConfig's endpoint
        // are both set.
        AuthConfigKt.setAuthConfig(appConfig, authConfig);
    }
}
