package extras;

/** The extras with nothing in them. */
public final class EmptyExtras extends Extras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    /**
     * The constructor is private, so INSTANCE is the only EmptyExtras.
     */
    private EmptyExtras() {
    }
}
