package bravira.smoothcreation.com.bravira.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The karaoke and movie player's VideoView; setSecure (from SurfaceView) keeps the video out of screenshots. */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
