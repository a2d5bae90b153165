// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
