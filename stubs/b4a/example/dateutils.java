// Stand-in for the B4A library code module b4a.example.dateutils: written from this app's callers (used as a type only).
package b4a.example;

public class dateutils {
}
