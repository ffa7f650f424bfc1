/*
 * Edit text whose font size follows the shared text size percentage. The size from the layout is
 * kept as a pixel base, and every size applied is that base times the percentage divided by 100.
 * The view listens for percentage changes while attached to a window.
 */
package tv.branerex.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Observable;

import tv.branerex.BranerexApp;
import tv.branerex.InterfaceSizeSettings;

public class ResizableEditText extends AppCompatEditText {

    /**
     * Pixel size read in initSize; every size applied later is derived from it.
     */
    private float baseTextSize = -1;
    private int textUnit = TypedValue.COMPLEX_UNIT_PX;

    private InterfaceSizeSettings sizes;

    private Observable.OnPropertyChangedCallback sizeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            ResizableEditText.this.setTextSize(textUnit, baseTextSize);
        }
    };

    public ResizableEditText(Context context) {
        super(context);
        this.initSize();
    }

    public ResizableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSize();
    }

    public ResizableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initSize();
    }

    /**
     * Needs BranerexApp.instance, which the application sets in its onCreate, so this view must be
     * created after that.
     */
    private void initSize() {
        sizes = BranerexApp.instance.getSizes();
        baseTextSize = this.getTextSize();
        textUnit = TypedValue.COMPLEX_UNIT_PX;
        this.setTextSize(textUnit, baseTextSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the current percentage, which may have changed while the view was detached.
        this.setTextSize(textUnit, baseTextSize);
        // Removed again in onDetachedFromWindow, so the shared settings object does not keep
        // updating a detached view.
        sizes.textSize.addOnPropertyChangedCallback(sizeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sizes.textSize.removeOnPropertyChangedCallback(sizeListener);
    }

    @Override
    public void setTextSize(int unit, float size) {
        //recalculate size from the base size and the text size setting
        super.setTextSize(unit, baseTextSize * (sizes.textSize.get() / (float) 100));
    }
}
