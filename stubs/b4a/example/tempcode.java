// Stand-in for the B4A library code module b4a.example.tempcode: written from this app's callers (used as a type only).
package b4a.example;

public class tempcode {
}
