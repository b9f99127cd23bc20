/*
 * Clips each draw of the image to the oval inscribed in the view's current bounds.
 */
package com.almerex.instadownload.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside the oval that fills its bounds.
 */
public class OvalImageView extends ImageView {

    private Path oval = new Path();

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset comes first because addOval appends to the path, so ovals from earlier draws would
        // pile up.
        oval.reset();
        // The bounds are read on each draw, so a resize takes effect at the next frame.
        oval.addOval(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        canvas.clipPath(oval);
        super.onDraw(canvas);
    }
}
