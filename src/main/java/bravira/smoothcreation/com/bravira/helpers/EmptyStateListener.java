package bravira.smoothcreation.com.bravira.helpers;

/**
 * A shared listener with no state whose callback ignores its argument.
 */
final class EmptyStateListener implements c.f.d_2 {

    static final EmptyStateListener INSTANCE = new EmptyStateListener();

    private EmptyStateListener() {
    }

    @Override
    public final void a(c.f.i_2 it) {

    }
}
