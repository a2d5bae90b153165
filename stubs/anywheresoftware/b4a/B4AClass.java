// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getActivityBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public BA getActivityBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }
    }
}
