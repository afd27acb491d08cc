/*
 * Checks that Robolectric creates the App class from the manifest and that its onCreate completed:
 * colours, endpoint, auth token and font are read back.
 */
package iran.tikapp.tik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.config.auth.AuthConfigKt;
import app.ui.FontManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appFromManifestCompletesOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(App.class, app.getClass());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), App.getPrimaryColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), App.getSecondaryColor());
        // Expects the tik.endpoint property when set, otherwise the default URL, so the test holds
        // whether or not BackendTest has set the property.
        assertEquals(System.getProperty("tik.endpoint", "http://backend.example/api/mobile/v1/"), AppConfig.INSTANCE.getEndpoint());
        // With no stored login, the token is only the bearer prefix.
        assertEquals("bearer ", AuthConfigKt.getAuthConfig(AppConfig.INSTANCE).getToken());
        assertNotNull(FontManager.Companion.getTypeface(app, "iyr"));
    }
}
