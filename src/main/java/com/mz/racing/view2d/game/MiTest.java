/*
 * A SurfaceView subclass that adds no behaviour, only the standard constructors for creation from
 * code and from XML attributes.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MiTest extends SurfaceView {

    public MiTest(Context context) {
        super(context);
    }

    public MiTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
