package tv.branerex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Holds the video surface and sizes it by the resize mode: 0 fit, 1 fill, 2 crop.
 */
public class VideoView extends FrameLayout {

    private int resizeMode = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private float aspectRatio = 0;
    private SurfaceView surfaceView;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizemode(int mode) {
        resizeMode = mode == 1 || mode == 2 ? mode : 0;
    }

    public void setVideoSize(int width, int height, float aspectRatio) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.aspectRatio = aspectRatio;
        applyResizeMode();
    }

    public void setVideoView(@Nullable SurfaceView view) {
        surfaceView = view;
    }

    public void applyResizeMode() {
        int w = getWidth();
        int h = getHeight();
        if (surfaceView == null || videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0)
            return;
        float r = aspectRatio > 0 ? aspectRatio : videoWidth / (float) videoHeight;
        boolean wider = w / (float) h > r;
        int width = w;
        int height = h;
        if (resizeMode == 0) {
            if (wider) width = Math.round(h * r); else height = Math.round(w / r);
        } else if (resizeMode == 2) {
            if (wider) height = Math.round(w / r); else width = Math.round(h * r);
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (surfaceView.getParent() == this) {
            lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        } else if (lp != null) {
            lp.width = width;
            lp.height = height;
        }
        surfaceView.setLayoutParams(lp);
        surfaceView.requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyResizeMode();
    }
}
