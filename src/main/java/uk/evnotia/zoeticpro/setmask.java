package uk.evnotia.zoeticpro;

/** A module that the other modules reference only as a field type: it has no members here. */
public class setmask {
}
