package io.codetail.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.Property;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Clip state per view. transform(canvas, view) returns false for views without state, leaving
 * their drawing unclipped.
 */
public class ViewRevealManager{

  public static final ClipRadiusProperty CLIP_RADIUS = new ClipRadiusProperty() ;

  private Map<View, RevealValues> targets = new HashMap<View, RevealValues>() ;

  public boolean transform(Canvas canvas, View view) {
    RevealValues state = targets.get(view);
    // A view with no state gives false and leaves the canvas untouched.
    return state != null && state.transform(canvas, view);
  }

  /**
   * Starts a reveal of view: a circle centred at the view's position plus the given offsets grows
   * from startRadius to endRadius. The state is kept while the returned animator runs, through the
   * property CLIP_RADIUS, and dropped when it ends.
   */
  public Animator createAnimator(final View view, int centerX, int centerY, float startRadius, float endRadius) {
    final RevealValues state = new RevealValues();
    state.target = view;
    state.path = new Path();
    state.op = Region.Op.INTERSECT;
    state.centerX = centerX;
    state.centerY = centerY;
    state.radius = startRadius;
    state.clipping = true;
    // Replaces any state already kept for the same view.
    targets.put(view, state);
    // The animator writes the radius through CLIP_RADIUS, which also invalidates the view on every
    // frame.
    Animator animator = ObjectAnimator.ofFloat(state, CLIP_RADIUS, startRadius, endRadius);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // With clipping false, transform returns false even while something still holds this
        // state.
        state.clipping = false;
        targets.remove(view);
      }
    });
    return animator;
  }

  public static final class RevealValues {

    View target;
    Path path;
    float radius;
    Region.Op op;
    boolean clipping;
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG) ;

    static {
      paint.setColor(Color.GREEN);
      paint.setStyle(Paint.Style.FILL);
      paint.setStrokeWidth(2.0f);
    }

    int centerX;
    int centerY;

    public void radius(float value) {
      radius = value;
    }

    public float radius() {
      return radius;
    }

    public View target() {
      return target;
    }

    // Clips the canvas to the reveal circle while drawing the tracked view
    boolean transform(Canvas canvas, View target) {
      // Clips only for the view this state was built for, and only while clipping is true. The
      // circle centre is the view position offset by centerX and centerY. Example: view x 100 with
      // centerX 40 gives centre x 140.
      if(target == this.target && clipping) {
        path.reset();
        path.addCircle(target.getX() + centerX, target.getY() + centerY, radius, Path.Direction.CW);
        // op is INTERSECT, so only the part of the drawing inside the circle stays.
        canvas.clipPath(path, op);
        // invalidateOutline exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          target.invalidateOutline();
        return true;
      }
      return false;
    }
    
  }

  /**
   * Float property, named "supportCircularReveal", that reads and writes the radius. Each set
   * invalidates the tracked view, so the next draw clips to the new radius.
   */
  private static final class ClipRadiusProperty extends Property<RevealValues, Float> {

    ClipRadiusProperty() {
      super(Float.class, "supportCircularReveal");
    }

    @Override
    public void set(RevealValues object, Float value) {
      setRadius(object, value);
    }

    @Override
    public Float get(RevealValues object) {
      return getRadius(object);
    }

    public void setRadius(RevealValues state, Float value) {
      // The value is unboxed, so a null Float throws NullPointerException.
      state.radius(value.floatValue());
      state.target().invalidate();
    }

    public Float getRadius(RevealValues state) {
      return state.radius();
    }
  }

}
