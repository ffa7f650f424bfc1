package utils

import android.content.Context
import androidx.annotation.DimenRes

object LayoutUtils {
    @JvmStatic
    fun dimenToPx(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
