package bravira.smoothcreation.com.bravira.karaokepage;

/**
 * Marker interface with no methods, so implementers have nothing to supply.
 */
public interface PlayerCallback {
}
