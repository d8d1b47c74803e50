package bravira.smoothcreation.com.bravira.karaokepage;

/**
 * A paged list source: loadMore fetches the next page.
 */
public interface PlayerCallback {
    void loadMore(String link);
}
