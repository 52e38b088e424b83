/*
 * Drives a Robolectric run of the app the way Android would. launch() or startAs() builds the
 * launcher activity, and step() is the one place that advances the main looper. step() also turns
 * the intents the app started into activities on top of the stack, and tears down finishing ones,
 * handing any result to the activity below. runUntil(), run(), waitFor() and click() all go
 * through step(), with short real sleeps in between so that background threads such as OkHttp
 * calls can make progress. freshProcess() runs before every start so that the app's static
 * database manager is built again.
 */
package iss.com.party_member_pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import iss.com.party_member_pro.activity.ordinary.SplashActivity;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.db.MyDBManager;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.model.M_UserDao;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: starts the activities the app starts, keeps their back
 * stack, hands results back, and lets the main looper and the clock run while the app talks to the server stand-in.
 */
public class AppDriver {
    /**
     * Controllers of the live activities, bottom first; the last entry is the top that current()
     * returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The server stand-in, started once in this JVM and reset to its seed. */
    public static StubServer server() {
        // A failure to start or reset surfaces as IllegalStateException, so a test fails at its
        // first line.
        try {
            StubServer s = StubServer.start();
            s.store.reset();
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed accounts of the server stand-in (stubs/server/seed/base.json), one of each role. */
    public static final String ORDINARY = "13800000001", MEMBER = "13800000002", MANAGER = "13800000003",
            PASSWORD = "Abc12345";

    /** Starts the app with a saved account, so that the launcher logs it in; returns once past the splash. */
    public static AppDriver startAs(String username) {
        freshProcess();
        User user = new User();
        user.setUserName(username);
        user.setPassword(PASSWORD);
        // The account is written before launch() so that the launcher finds it; freshProcess()
        // above has already dropped the old database manager.
        M_UserDao saved = new M_UserDao(RuntimeEnvironment.getApplication());
        saved.deleteAll(); // one saved account at a time, as after a login on this phone
        saved.insertUser(user);
        AppDriver d = launch();
        // The time-out is wall-clock time, so 20000 allows up to 20 real seconds however far the
        // app's clock runs.
        d.runUntil(() -> !(d.current() instanceof SplashActivity), 20000);
        return d;
    }

    /** Starts the app from its launcher, as the manifest names it. */
    public static AppDriver launch() {
        freshProcess();
        AppDriver d = new AppDriver();
        d.stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        return d;
    }

    /** Each run of the app is a new process: the database manager the app keeps in a static starts again. */
    private static void freshProcess() {
        try {
            // Clearing the private static field through reflection makes the app's next access
            // build a new manager; if the field is renamed this fails with IllegalStateException.
            java.lang.reflect.Field db = MyDBManager.class.getDeclaredField("dbManager");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when no activity is left, for instance after the only activity has finished and step()
     * removed it.
     */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until the condition holds (the clock moves on meanwhile); fails after the time-out. */
    public void runUntil(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked after each round, never before the first, so at least one 100
        // ms step always runs. Each round moves the app clock 100 ms and sleeps at least 10 ms of
        // real time, so the app clock runs at most ten times faster than the wall clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step(100);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; on " + current());
            sleep(10);
        }
    }

    /**
     * Waits up to 20 real seconds for an activity of cls on top, then settles so that its first
     * requests have answered before the caller reads the screen.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls) {
        runUntil(() -> cls.isInstance(current()), 20000);
        settle();
        return (T) current();
    }

    /** Lets the answers to the requests in flight reach the screen, as a user waits for a screen to load. */
    private void settle() {
        okhttp3.Dispatcher calls;
        try {
            // OkHttpUtil keeps its client private, so its dispatcher is reached by reflection to
            // count the calls still running.
            java.lang.reflect.Field client = OkHttpUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) client.get(OkHttpUtil.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.currentTimeMillis() + 10000;
        // step(0) runs due main-looper tasks without moving the clock. The do-while makes one
        // round even when no call is running, and the loop stops after 10 real seconds even if
        // calls hang.
        do {
            step(0);
            sleep(10);
        } while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end);
        // One more round delivers the callbacks posted by the last call to finish.
        step(0);
    }

    /** Runs the app for a while (clock time), e.g. while it waits for an answer. */
    public void run(long ms) {
        // Rounds of 100 ms, rounded up: run(250) makes rounds at t = 0, 100 and 200, which is 300
        // ms of app clock; run(0) does nothing.
        for (long t = 0; t < ms; t += 100) {
            step(100);
            sleep(10);
        }
    }

    /** One round: due main-looper tasks, then the activities started or finished meanwhile. */
    public void step(long clockMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains every intent the app started. An intent without a component is consumed here and
        // never becomes an activity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The old top is paused and stopped as when it is covered, unless it is already
                // finishing, in which case the loop below removes it.
                if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Runs the tasks the new activity posted during setup before the next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walking from the top down keeps the lower indices valid after a removal. With stack [A,
        // B, C] and both B and C finishing, C is removed at i = 2 and B gets C's result and
        // restarts; then B is removed at i = 1 and A gets B's result and restarts.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            stack.remove(i);
            // After the removal, i equals the new size only when the removed entry was the last
            // one.
            boolean wasTop = i == stack.size();
            if (wasTop && i > 0) {
                ShadowActivity finished = shadowOf(c.get());
                Activity prev = stack.get(i - 1).get();
                // A result is handed back only when the activity below started the finished one
                // for a result; otherwise the result code and intent are dropped.
                ShadowActivity.IntentForResult forResult = shadowOf(prev).getNextStartedActivityForResult();
                if (forResult != null) {
                    shadowOf(prev).receiveResult(forResult.intent, finished.getResultCode(), finished.getResultIntent());
                }
                c.pause().stop().destroy();
                stack.get(i - 1).restart().start().resume();
            } else {
                // A finishing activity that was covered, or the bottom one, is destroyed directly,
                // without pause and stop.
                c.destroy();
            }
        }
    }

    /** Clicks a view of the current activity by id. */
    public void click(int id) {
        View v = current().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " on " + current());
        v.performClick();
        // step(0) brings on whatever the click started or finished, so the next current() already
        // sees the new screen.
        step(0);
    }

    /**
     * The view with this id must be a TextView on the current activity.
     */
    public String text(int id) {
        return ((TextView) current().findViewById(id)).getText().toString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early instead of throwing, so the calling
            // loops go on.
            Thread.currentThread().interrupt();
        }
    }
}
