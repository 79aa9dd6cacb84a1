/*
 * Progress bar whose whole drawing is rotated 180 degrees about its centre, so the fill grows from
 * the opposite edge. Before each draw it resizes the progress and pattern layers of a layered
 * progress drawable to the current fraction, and setProgress forces a redraw so the new size
 * shows.
 */
package it.rendavia.blackjacktv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TimeBar extends ProgressBar {

	public TimeBar(Context context) {
		super(context);
	}

	public TimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * Returns progress divided by max, or 0 when max is not positive; for example, 15 of 60 gives
	 * 0.25.
	 */
	private float fractionOf(int progress) {
		float fraction = 0;
    	int max = getMax();
    	if (max > 0) {
        	fraction = (float)progress / (float)max;
    	}
    	return fraction;
	}
	
	private void setDrawablePos() {
    	Drawable drawable = getProgressDrawable();
    	if (drawable != null) {
        	if (drawable instanceof LayerDrawable) {
        		LayerDrawable ld = (LayerDrawable)drawable;
            	float fraction = fractionOf(getProgress());
            	Drawable pattern = null;
            	Drawable progress = ld.findDrawableByLayerId(R.id.progress);
            	int width = ld.getBounds().right - ld.getBounds().left;
        		if (progress != null) {
                    Rect bounds = progress.getBounds();
                    // Adding 0.5 before the cast rounds; width 203 at fraction 0.25 gives 50.75 +
                    // 0.5 = 51.25, so the right edge sits 51 pixels past the left.
                    bounds.right = (int) (width * fraction + 0.5f) + bounds.left;
                    progress.setBounds(bounds);
                }
            	pattern = ld.findDrawableByLayerId(R.id.pattern);
            	if (pattern != null) {
    				if (progress != null) {
                        // The pattern is inset one pixel on each side of the progress bounds, so
                        // 0..51 becomes 1..50; the left edge moves only if it stays at or before
                        // the right edge.
                        Rect bounds = progress.copyBounds();
                        int bl = bounds.left;
                        int br = bounds.right;
                        int pl = bl+1;
                        bl = (pl <= br ? pl : bl);
                        br = (br>0 ? br-1 : br);
                        bounds.left = bl;
                        bounds.right = br;
                        pattern.setBounds(bounds);
                    } else {
                        Rect bounds = pattern.getBounds();
                        bounds.right = (int) (width * fraction + 0.5f) + bounds.left;
                        pattern.setBounds(bounds);
                    }    				
                }
            }
    	}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
    	canvas.save();
    	float px = getWidth() / 2.0f;
    	float py = getHeight() / 2.0f;
    	// Rotating before super.onDraw flips the drawn bar, and restore undoes the rotation for
    	// the rest of the canvas.
    	canvas.rotate(180, px, py);
    	setDrawablePos();
		super.onDraw(canvas);
    	canvas.restore();
	}	
	
	@Override
	public synchronized void setProgress(int progress){
		super.setProgress(progress);
	    invalidate();
	}
}
