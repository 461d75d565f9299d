package account.auth;

/**
 * Result of a sign-out request.
 */
public interface SignOutListener {
    /**
     * False also covers a request that was not prepared. No error text is passed.
     */
    void onSignOutResult(boolean success);
}
