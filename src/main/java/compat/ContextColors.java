package compat;

import android.content.Context;
import android.os.Build;

/** Colour resources read the way each Android version offers. */
public final class ContextColors {
    private ContextColors() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }
}
