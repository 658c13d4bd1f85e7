/*
 * Exercises social login through AndroidSdk: login, me, friends, logout, challenge, invite and
 * like. Calls that need the user start a FacebookActivity for a result; answerScreen plays the
 * user by typing into that screen, pressing send or cancel, and handing its result back through
 * AndroidSdk.onActivityResult. Every outcome is recorded by two listeners, one given to the
 * Builder and one set on the static AndroidSdk.userCenterListener, and the tests expect both to
 * see the same sequence. The main looper is idled after each step because answers arrive as posted
 * tasks.
 */
package com.support.user.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.android.client.AndroidSdk;
import com.android.client.UserCenterListener;
import com.facebook.FacebookActivity;
import com.support.google.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Social login through AndroidSdk, with sns.api "facebook" from the example config.
 */
@RunWith(RobolectricTestRunner.class)
public class UCenterTest {

    /** Records every result a listener receives, in order. */
    static class Results extends UserCenterListener {
        /**
         * Booleans in arrival order, so a login then a cancel reads [true, false].
         */
        final List<Object> logins = new ArrayList<>();
        final List<Object> friends = new ArrayList<>();
        /**
         * Invite, challenge and like results as tagged text in one list, so their relative order
         * is checked too.
         */
        final List<Object> others = new ArrayList<>();

        @Override
        public void onReceiveLoginResult(boolean success) {
            logins.add(success);
        }

        @Override
        public void onReceiveFriends(String jsonList) {
            friends.add(jsonList);
        }

        @Override
        public void onReceiveInviteResult(boolean success) {
            others.add("invite " + success);
        }

        @Override
        public void onReceiveChallengeResult(int updateScore) {
            others.add("challenge " + updateScore);
        }

        @Override
        public void onReceiveLikeResult(boolean success) {
            others.add("like " + success);
        }
    }

    private final Results builderResults = new Results();
    private final Results staticResults = new Results();
    private Activity activity;

    @Before
    public void setUp() {
        // Cleared before onCreate so a provider left by an earlier test is not the one in use;
        // aReleasedProviderReportsNothing casts the provider present after setUp to UCenter.
        LoginManager.getInstance().provider = null;
        AndroidSdk.userCenterListener = staticResults;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setUserCenterListener(builderResults));
    }

    @After
    public void tearDown() {
        // These statics outlive the test, so they are reset to keep later tests from receiving
        // these results.
        AndroidSdk.userCenterListener = null;
        LoginManager.getInstance().provider = null;
    }

    private static void idle() {
        // Advances the main looper by four seconds, running posted and delayed tasks due by then,
        // such as graph callbacks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Fills in the screen the SDK started for a result, sends or cancels it, and hands its result back. */
    private void answerScreen(String text, boolean send) {
        idle();
        // Takes the started intent off the queue, so the next answerScreen sees only the next
        // screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(android.R.id.input)).setText(text);
        // A cancel finishes without setting a result, which Android reports as a cancelled code
        // with null data.
        screen.findViewById(send ? android.R.id.button1 : android.R.id.button2).performClick();
        // Fails if send is pressed on a login with an empty name, since that only shows an error
        // and keeps the screen open.
        assertTrue(screen.isFinishing());
        // Hands the result back with the original request code, as Android would when the screen
        // closes.
        AndroidSdk.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    private void logIn(String name) {
        AndroidSdk.login();
        answerScreen(name, true);
    }

    @Test
    public void loginReachesBothListenersAndAnswersMeAndFriendsUntilLogout() throws Exception {
        logIn("Ann Lee");

        assertEquals(Arrays.asList(true), builderResults.logins);
        assertEquals(Arrays.asList(true), staticResults.logins);
        assertTrue(AndroidSdk.isLogin());
        JSONObject me = new JSONObject(AndroidSdk.me());
        assertEquals("Ann Lee", me.getString("name"));
        String id = me.getString("id");
        assertFalse(id.isEmpty());
        assertTrue(me.getString("picture"), me.getString("picture").contains("/" + id + "/picture?height=128&width=128"));
        // the stand-in graph has no friends for anyone: an empty list
        assertTrue(builderResults.friends.contains("[]"));
        assertEquals("[]", AndroidSdk.friends());

        AndroidSdk.logout();
        idle();
        assertFalse(AndroidSdk.isLogin());
        assertEquals("{}", AndroidSdk.me());

        // the next user gets their own info, and their friends are asked for again
        int friendAnswers = builderResults.friends.size();
        logIn("Bo");
        assertEquals("Bo", new JSONObject(AndroidSdk.me()).getString("name"));
        // A new friends answer after the second login shows the list was fetched again for the new
        // user.
        assertTrue(builderResults.friends.size() > friendAnswers);
    }

    @Test
    public void cancelledLoginReportsFalseAndLeavesNoTokenBehind() {
        logIn("Ann Lee");
        // A second login while a token is still active opens the screen again, as answerScreen
        // asserts.
        AndroidSdk.login();
        answerScreen("", false);

        assertEquals(Arrays.asList(true, false), builderResults.logins);
        assertEquals(Arrays.asList(true, false), staticResults.logins);
        assertFalse(AndroidSdk.isLogin());
    }

    @Test
    public void challengeCountsRecipientsAndInviteAndLikeReport() {
        logIn("Bo");
        AndroidSdk.challenge("Beat my score", "Level 3");
        idle();
        // Peeks so the intent stays queued for answerScreen to take.
        ShadowActivity.IntentForResult peek = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals("Beat my score", peek.intent.getStringExtra(FacebookActivity.EXTRA_TITLE));
        assertEquals("Level 3", peek.intent.getStringExtra(FacebookActivity.EXTRA_MESSAGE));
        // FacebookActivity splits on commas, trims and drops empty ids: "11, 12,,13" gives 11, 12
        // and 13, so the challenge reports 3.
        answerScreen("11, 12,,13", true);
        AndroidSdk.challenge("Again", "Level 4");
        // A cancelled request sends no recipients, reported as 0.
        answerScreen("", false);
        AndroidSdk.invite();
        AndroidSdk.like();
        // Invite and like are never answered through a screen, yet both report false.
        idle();

        List<Object> expected = Arrays.asList("challenge 3", "challenge 0", "invite false", "like false");
        assertEquals(expected, builderResults.others);
        assertEquals(expected, staticResults.others);
    }

    @Test
    public void aReleasedProviderReportsNothing() {
        ((UCenter) LoginManager.getInstance().provider).release();
        AndroidSdk.login();
        AndroidSdk.challenge("Beat my score", "Level 3");
        AndroidSdk.invite();
        AndroidSdk.like();
        idle();

        // After release nothing reaches the listener, not even a failed login.
        assertTrue(builderResults.logins.isEmpty());
        assertTrue(builderResults.others.isEmpty());
    }

    @Test
    public void withoutProviderTheFallbacksAnswer() {
        LoginManager.getInstance().provider = null;
        // With no provider the fallback answers come at once, without idling the looper.
        AndroidSdk.login();
        AndroidSdk.challenge("Beat my score", "Level 3");
        AndroidSdk.invite();
        AndroidSdk.like();

        assertEquals(Arrays.asList(false), builderResults.logins);
        assertEquals(Arrays.asList(false), staticResults.logins);
        assertEquals(Arrays.asList("challenge 0", "invite false", "like false"), builderResults.others);
        assertFalse(AndroidSdk.isLogin());
        assertEquals("{}", AndroidSdk.me());
        assertEquals("[]", AndroidSdk.friends());
    }
}
