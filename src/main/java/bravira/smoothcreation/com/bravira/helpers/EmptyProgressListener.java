package bravira.smoothcreation.com.bravira.helpers;

/**
 * A shared listener with no state whose callback ignores its argument.
 */
final class EmptyProgressListener implements c.f.d_2 {

    static final EmptyProgressListener INSTANCE = new EmptyProgressListener();

    private EmptyProgressListener() {
    }

    @Override
    public final void a(c.f.i_2 it) {

    }
}
