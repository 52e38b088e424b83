/*
 * Covers the version check at start-up. With the seed's versions the splash hands over to
 * MemberMainActivity. With a forced version added, the splash shows its "versionDialog", and
 * declining it ends the app without reaching a home screen.
 */
package iss.com.party_member_pro;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import iss.com.party_member_pro.activity.ordinary.MemberMainActivity;
import iss.com.party_member_pro.activity.ordinary.SplashActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void versionCheckLeadsPastTheSplashToTheHomeScreen() {
        AppDriver.server();
        AppDriver app = AppDriver.launch();
        assertTrue(app.current() instanceof SplashActivity);
        app.waitFor(MemberMainActivity.class);
    }

    @Test
    public void forcedUpdateThatIsNotTakenStopsTheApp() {
        StubServer server = AppDriver.server();
        // A version record with coerceUpdateFlag set, which the test expects the splash to treat
        // as an update that cannot be skipped.
        JsonObject newer = new JsonObject();
        newer.addProperty("appVersion", "9.9");
        newer.addProperty("appAddr", "party_member_pro_9.9.apk");
        newer.addProperty("coerceUpdateFlag", true);
        server.store.insert("versions", newer);

        AppDriver app = AppDriver.launch();
        AppCompatActivity splash = (AppCompatActivity) app.current();
        app.runUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("versionDialog") != null, 10000);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("versionDialog");
        assertNotNull(dialog.getDialog());
        dialog.getDialog().findViewById(R.id.tv_msg_cancel).performClick();
        // 60 rounds of 100 ms give the splash 6 s of app clock to finish.
        app.run(6000);
        assertTrue(splash.isFinishing());
        // The splash was the only activity, so once it finishes step() empties the stack and
        // current() returns null, which also passes this check.
        assertFalse(app.current() instanceof MemberMainActivity);
    }
}
