/*
 * Makes fleet/overview.json answer 401 to the first access token, then checks both outcomes of the
 * token refresh. When a new token is issued, the request is retried with it. When the refresh is
 * refused, the user goes back to login.
 */
package me.velvivex.tvd.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

import app.common.PreferenceHelper;
import support.AppTest;

/**
 * A request answered 401 signs in again with the stored refresh token.
 */
public class ReloginTest extends AppTest {

    @Before
    public void expireTheFirstToken() {
        // Only requests carrying the first token get the 401; the retry with sample-access-2 is
        // expected to succeed.
        server.addRoutes("[{\"path\":\"fleet/overview.json\",\"headers\":{\"authorization\":\"Bearer sample-access\"},"
                + "\"status\":401,\"reply\":{\"status\":\"error\"}}]");
    }

    @Test
    public void refreshedTokenReloadsTheScreen() {
        signInToMain();
        waitUntil(() -> server.requests("fleet/overview.json").size() == 2);
        assertEquals("sample-refresh", server.requests("user/refresh.json").get(0).param("refresh_token"));
        // The retry must carry the token from the refresh reply, not the expired one.
        assertEquals("Bearer sample-access-2", server.requests("fleet/overview.json").get(1).header("authorization"));
    }

    @Test
    public void refusedRefreshReturnsToLogin() {
        server.addRoutes("[{\"path\":\"user/refresh.json\",\"status\":401,\"reply\":{\"status\":\"error\"}}]");
        MainActivity main = signInToMain();
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Ending the session must also leave the wasLaunchedBefore preference false.
        assertFalse(PreferenceHelper.getBoolean("wasLaunchedBefore"));
    }
}
