// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

/** The app declares timers but never initializes one, so none ever ticks. */
public class Timer {
    public void setEnabled(boolean enabled) {
    }
}
