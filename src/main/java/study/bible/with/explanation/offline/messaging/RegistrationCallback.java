package study.bible.with.explanation.offline.messaging;

/** Told when the push registration has taken a token. */
public interface RegistrationCallback {
    /**
     * Gets the token exactly as it was handed to register, even when it could not be stored.
     */
    void onResult(String result);
}
