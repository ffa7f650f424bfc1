/*
 * Saves a translucent layer with the call suited to the running API level and returns its save
 * count; API 21 itself takes the older path with ALL_SAVE_FLAG.
 */
package graphics;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {

    public static int saveLayerAlphaCompat(Canvas canvas, float l,  float t,  float r, float b, int alpha) {
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(l, t, r, b, alpha);
        } else {
            // noinspection deprecation
            return canvas.saveLayerAlpha(l, t, r, b, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

}
