package account.auth;

/**
 * Result of a password change request.
 */
public interface PasswordChangeListener {
    /**
     * False covers both a rejected change and a request that was not prepared.
     */
    void onPasswordChanged(boolean success);
}
