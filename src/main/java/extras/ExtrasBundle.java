/*
 * Builds Extras whose map starts with another Extras' entries, by default those of
 * EmptyExtras.INSTANCE.
 */
package extras;

public final class ExtrasBundle extends Extras {
    public ExtrasBundle(Extras initialExtras) {
        super();
        map.putAll(initialExtras.map);
    }

    public ExtrasBundle() {
        this(EmptyExtras.INSTANCE);
    }
}
