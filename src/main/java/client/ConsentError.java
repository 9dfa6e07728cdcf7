package client;

/** Why a consent request or form failed: the error code and its message. */
public final class ConsentError {
    public final int errorCode;
    public final String message;

    public ConsentError(int errorCode, String message) {
        // Both values are kept exactly as given; nothing checks them.
        this.errorCode = errorCode;
        this.message = message;
    }
}
