package consent;

/** Stand-in for the consent SDK: told of a form's error, or null when the form closed without one. */
public interface FormErrorListener {
    void onFormError(FormError formError);
}
