/*
 * Lays out its children like a LinearLayout but draws each one rotated 180 degrees about its own
 * center, using static child transformations. Both constructors turn this on, so it works whether
 * the view is built in code or inflated from XML.
 */
package it.rendavia.blackjacktv;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class Ruote extends LinearLayout {

    public Ruote(Context context) {
        super(context);
        initTransformation();
    }

    public Ruote(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransformation();
    }

    private void initTransformation() {
        // Without this flag the framework never calls getChildStaticTransformation, and children
        // would draw unrotated.
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child,
                                                   Transformation t) {
        t.setTransformationType(Transformation.TYPE_MATRIX);
        android.graphics.Matrix matrix = t.getMatrix();
        // The matrix is reset first so that values already in it do not combine with the new
        // rotation.
        matrix.reset();

        // Rotate each child upside down around its center
        matrix.postRotate(180, child.getWidth() / 2.0F, child.getHeight() / 2.0F);

        // Returning true tells the parent to apply t when drawing this child.
        return true;
    }
}
