package account.auth;

import app.common.PreferenceHelper;

/**
 * Holds the access and refresh tokens, kept in encrypted preferences so a later start can reuse
 * them. The refresh token is stored under "ref".
 */
public class TokenStore {
    /**
     * Only the access token is cached in memory. The refresh token is written here but never read
     * or cached.
     */
    private static String accessToken;

    /**
     * The access token sent with every request; null before any sign-in.
     */
    public static String getAccessToken() {
        // A null cache triggers a read from preferences, so the token is reread until a non-null
        // value is found.
        if (accessToken == null) {
            accessToken = PreferenceHelper.getEncrypted("access_token");
        }
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
        PreferenceHelper.putEncrypted("access_token", token);
    }

    public static void setRefreshToken(String token) {
        PreferenceHelper.putEncrypted("ref", token);
    }
}
