package bravira.smoothcreation.com.bravira.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import bravira.smoothcreation.com.bravira.R;

/**
 * Hosts the karaoke player. maximize() fills the parent; minimize() shrinks it to half size at the
 * bottom right, showing only the top (video) part. getmDragOffset() is 0 when maximized, 1 when
 * minimized.
 */
public class DraggableView extends FrameLayout {
    private static final float SCALE = 0.5f;
    private float mDragOffset = 0f;

    public DraggableView(Context context) {
        super(context);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getmDragOffset() {
        return mDragOffset;
    }

    public void minimize() {
        mDragOffset = 1f;
        View top = findViewById(R.id.viewHeader);
        int topHeight = top != null ? top.getHeight() : getHeight();
        setPivotX(getWidth());
        setPivotY(0f);
        animate().scaleX(SCALE).scaleY(SCALE).translationY(getHeight() - topHeight * SCALE).setDuration(200).start();
    }

    public void maximize() {
        mDragOffset = 0f;
        animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(200).start();
    }
}
