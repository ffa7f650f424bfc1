package ui;

import android.content.res.Resources;
import android.util.TypedValue;

public class UnitConverter {
    public static float dpToPx(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
