/*
 * Attaches a LinearSnapHelper in the three-argument constructor, which the other two constructors
 * call, so every instance snaps. When scrolling settles to idle, it asks the helper for the view
 * nearest the snap point and passes that view's layout position to the OnSnapListener.
 */
package bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that snaps to one item at a time and reports the item it settles on. */
public class MultiSnapRecyclerView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnSnapListener listener;

    public MultiSnapRecyclerView(Context context) {
        this(context, null);
    }

    public MultiSnapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reporting only at idle means a fling that passes several items yields a single callback;
        // without a listener or layout manager, nothing is reported.
        if (state != SCROLL_STATE_IDLE || listener == null || getLayoutManager() == null) return;
        View snapped = snapHelper.findSnapView(getLayoutManager());
        if (snapped != null) listener.onSnap(getLayoutManager().getPosition(snapped));
    }
}
