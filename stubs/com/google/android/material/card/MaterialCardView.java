// Stand-in for Material Components' MaterialCardView, which is not on this build's class path: a
// plain platform FrameLayout that layouts can hold and that takes clicks.
package com.google.android.material.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
