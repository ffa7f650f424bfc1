/*
 * Holds the user's menu width and text scale, both stored as percentages in private preferences
 * and exposed as observable ints for data binding and the resizable views. textSize holds the raw
 * percentage. menuSize holds a pixel width derived from the percentage and the menu_width
 * dimension, and getScaledMenuSize turns that width back into a percentage. A single listener is
 * told about each change to the menu width.
 */
package tv.branerex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import ui.UnitConverter;

public class InterfaceSizeSettings extends androidx.databinding.BaseObservable {

    public final ObservableInt menuSize = new ObservableInt();
    public final ObservableInt textSize = new ObservableInt();

    private Resources resources;
    private SharedPreferences preferences;
    private SizeListener listener;

    public InterfaceSizeSettings(Context context) {
        this.resources = context.getResources();
        this.preferences = context.getSharedPreferences("interface_size", Context.MODE_PRIVATE);

        //load previous values
        this.loadSizes();

        //notify the listener whenever the menu size changes
        this.menuSize.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if(InterfaceSizeSettings.this.listener != null)
                    InterfaceSizeSettings.this.listener.onSizeChanged(menuSize.get());
            }
        });
    }

    //load size from preferences
    private void loadSizes() {
        // Both settings default to 100, meaning the unscaled size.
        int menuSize = this.preferences.getInt("menu_size", 100);
        int textSize = this.preferences.getInt("text_size", 100);
        this.setMenuSize(menuSize);
        this.setTextSize(textSize);
    }

    private void saveMenuSize(int size) {
        this.preferences.edit()
                .putInt("menu_size", size)
                .apply();
    }

    private void saveTextSize(int size) {
        this.preferences.edit()
                .putInt("text_size", size)
                .apply();

        //set observable
        this.textSize.set(size);
    }

    public void setTextSize(int size) {
        // Saving also sets the observable, which is what resizes every attached resizable text
        // view.
        this.saveTextSize(size);
    }

    /**
     * Inverse of setMenuSize: with px at 300, mapPercent is 3, and a width of 240 gives back 80;
     * rounding can make the result differ by one from the stored percentage.
     */
    public int getScaledMenuSize() {
        float dp = resources.getDimension(R.dimen.menu_width) / resources.getDisplayMetrics().density;
        float px = UnitConverter.dpToPx(resources, dp);
        float mapPercent = px / 100f;

        //convert the menu width back to a percentage
        return Math.round(this.menuSize.get() / mapPercent);
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    public void setMenuSize(int size) {
        float dp = resources.getDimension(R.dimen.menu_width) / resources.getDisplayMetrics().density;
        float px = UnitConverter.dpToPx(resources, dp);

        // Example: if px is 300, mapPercent is 3, so a size of 80 gives a menu width of 240 px.
        float mapPercent = px / 100f; //map persent ot base res width
        //now calculate new size and placing it
        int menuWidth = (int) (size * mapPercent);
        this.menuSize.set(menuWidth);

        //save new value in preferences
        this.saveMenuSize(size);
    }


    //listener for updated size
    public interface SizeListener {
        void onSizeChanged(int width);
    }

}
