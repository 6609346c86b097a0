/*
 * Keeps one process-wide static flag; its private constructor stops other code from creating a
 * holder.
 */
package app.common;

/** State shared by the whole app. */
public final class AppState {

    /** Set when a screen restored after the process died restarts the app. */
    public static boolean restarted;

    private AppState() {
    }
}
