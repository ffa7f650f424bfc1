/*
 * Text view that scales its font with the shared text size percentage. It keeps the layout's pixel
 * size as a base and applies that base times the percentage divided by 100. It follows percentage
 * changes only while attached to a window.
 */
package tv.branerex.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Observable;

import tv.branerex.BranerexApp;
import tv.branerex.InterfaceSizeSettings;

public class ResizebleTextView extends AppCompatTextView {

    /**
     * Pixel size captured in initSize; each later size is computed from this base.
     */
    private float baseTextSize = -1;
    private int textUnit = TypedValue.COMPLEX_UNIT_PX;

    private InterfaceSizeSettings sizes;

    private Observable.OnPropertyChangedCallback sizeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            ResizebleTextView.this.setTextSize(textUnit, baseTextSize);
        }
    };

    public ResizebleTextView(Context context) {
        super(context);
        this.initSize();
    }

    public ResizebleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSize();
    }

    public ResizebleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initSize();
    }

    /**
     * Reads BranerexApp.instance, so it relies on the application's onCreate having already run.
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
        // Picks up any change to the percentage made while the view was off screen.
        this.setTextSize(textUnit, baseTextSize);
        // Paired with the removal in onDetachedFromWindow, so callbacks stay registered only while
        // the view is on screen.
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
