package consent;

/** Stand-in for the consent SDK's error: a is the code, b the message. */
public final class FormError {
    public final int a;
    public final String b;

    public FormError(int code, String message) {
        a = code;
        b = message;
    }
}
