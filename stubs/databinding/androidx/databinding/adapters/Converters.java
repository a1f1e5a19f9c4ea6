// Stand-in for the androidx data-binding adapters (not served in this build's registry).
package androidx.databinding.adapters;

import android.content.res.ColorStateList;

public final class Converters {
    private Converters() {
    }

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
