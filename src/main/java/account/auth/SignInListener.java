package account.auth;

/**
 * Result of a sign-in or token refresh. On success the second argument carries the session id;
 * on failure it carries "reset" when the password must be changed, otherwise the error text.
 */
public interface SignInListener {
    /**
     * The tasks here never pass null as the second argument. An unprepared request gives an empty
     * string.
     */
    void onSignInResult(boolean success, String error);
}
