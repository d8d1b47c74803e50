/*
 * Drives an auto-advancing carousel on the main thread. start() queues the tick runnable, and each
 * tick advances the position modulo count, scrolls there and posts itself again. stop() clears
 * both the running flag and any queued tick. count must be set before ticks do anything, and
 * onSnapped moves position to wherever the user left the list.
 */
package bravira.smoothcreation.com.bravira.Custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a horizontal banner list to its next item every interval milliseconds, back to the first
 * after the last. A snap by the user restarts the wait from that item.
 */
public class AdsSlider {
    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 4000L;
    private int count;
    private int position;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || count <= 0) return;
            // With count 3 and position 2, the next position is (2+1)%3 = 0, which wraps back to
            // the first banner.
            position = (position + 1) % count;
            recyclerView.smoothScrollToPosition(position);
            handler.postDelayed(this, interval);
        }
    };

    public AdsSlider(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public long getDuration() { return interval; }
    public void setDuration(long duration) { interval = duration; }
    public long getDelay() { return interval; }
    public void setDelay(long delay) { interval = delay; }
    public void setInterval(long interval) { this.interval = interval; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getItemCount() { return count; }
    public void setItemCount(int count) { this.count = count; }

    /**
     * Removing the pending tick first stops a repeated start from queuing two ticks, which would
     * advance twice per interval.
     */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onSnapped(int snappedPosition) {
        position = snappedPosition;
        if (running) start();
    }
}
