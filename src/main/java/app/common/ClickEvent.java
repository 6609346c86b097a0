/*
 * Bundles a name and a value into an immutable event; the only way to build one is of, which wraps
 * the private constructor.
 */
package app.common;

/** A click for the listeners of EventDispatcher. */
public final class ClickEvent {

    public final String name;
    public final String value;

    private ClickEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static ClickEvent of(String name, String value) {
        return new ClickEvent(name, value);
    }
}
