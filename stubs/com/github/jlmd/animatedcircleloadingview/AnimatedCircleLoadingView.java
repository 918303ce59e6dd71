// Stand-in for the loading view of a library that no registry here serves: the app only declares
// a field of this type, so the type is all there is.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
