/*
 * Checks that ViewRevealManager clips only the view whose reveal is running, to the square around
 * the circle's current radius, and stops clipping once the animation ends. Native graphics mode
 * makes canvas clipping real, so getClipBounds reports the clip that transform set.
 */
package io.codetail.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewRevealManagerTest {

    @Test
    public void aRunningRevealClipsItsViewToTheCircle() {
        ViewRevealManager reveal = new ViewRevealManager();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setX(100);
        view.setY(50);
        View other = new View(RuntimeEnvironment.getApplication());
        // The centre is at (40, 30) in the view's own coordinates and the radius grows from 0 to
        // 50, so halfway through it is 25.
        ObjectAnimator animator = (ObjectAnimator) reveal.createAnimator(view, 40, 30, 0f, 50f);
        assertEquals("supportCircularReveal", animator.getPropertyName());
        animator.setCurrentFraction(0.5f);

        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // A view without a running reveal is not transformed.
        assertFalse(reveal.transform(canvas, other));
        assertTrue(reveal.transform(canvas, view));
        // The view sits at (100, 50), so the centre is (140, 80); with radius 25 the bounds run
        // from 115 to 165 across and 55 to 105 down.
        assertEquals(new Rect(115, 55, 165, 105), canvas.getClipBounds());

        animator.end();
        // Once the animator ends, the view is no longer clipped.
        assertFalse(reveal.transform(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)), view));
    }
}
