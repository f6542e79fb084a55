package helper;

/**
 * Told when the user is signed in.
 */
public interface LoginListener {
    void onLoginSuccess();
}
