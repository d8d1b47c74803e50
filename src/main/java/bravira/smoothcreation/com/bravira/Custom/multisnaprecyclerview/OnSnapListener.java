package bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview;

/** Told the adapter position a MultiSnapRecyclerView came to rest on. */
public interface OnSnapListener {
    void onSnap(int position);
}
