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
 * Clip state per view. a(canvas, view) returns false for views without state, leaving their
 * drawing unclipped.
 */
public class a{

  public static final a_2 a = new a_2() ;

  private Map<View, b> b = new HashMap<View, b>() ;

  public boolean a(Canvas canvas, View view) {
    b state = b.get(view);
    return state != null && state.a(canvas, view);
  }

  /**
   * Starts a reveal of view: a circle centred at the view's position plus the given offsets grows
   * from startRadius to endRadius. The state is kept while the returned animator runs, through the
   * property a, and dropped when it ends.
   */
  public Animator a(final View view, int centerX, int centerY, float startRadius, float endRadius) {
    final b state = new b();
    state.e = view;
    state.f = new Path();
    state.g = Region.Op.INTERSECT;
    state.a = centerX;
    state.b = centerY;
    state.d = startRadius;
    state.c = true;
    b.put(view, state);
    Animator animator = ObjectAnimator.ofFloat(state, a, startRadius, endRadius);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        state.c = false;
        b.remove(view);
      }
    });
    return animator;
  }

  public static final class b {

    View e;
    Path f;
    float d;
    Region.Op g;
    boolean c;
    private static final Paint h = new Paint(Paint.ANTI_ALIAS_FLAG) ;

    static {
      h.setColor(Color.GREEN);
      h.setStyle(Paint.Style.FILL);
      h.setStrokeWidth(2.0f);
    }

    int a;
    int b;

    public void a(float value) {
      d = value;
    }

    public float a() {
      return d;
    }

    public View b() {
      return e;
    }

    // Clips the canvas to the reveal circle while drawing the tracked view
    boolean a(Canvas canvas, View target) {
      // Clips only for the view this state was built for, and only while c is true. The circle
      // centre is the view position offset by a and b. Example: view x 100 with a 40 gives centre
      // x 140.
      if(target == this.e && c) {
        f.reset();
        f.addCircle(target.getX() + a, target.getY() + b, d, Path.Direction.CW);
        canvas.clipPath(f, g);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          target.invalidateOutline();
        return true;
      }
      return false;
    }
    
  }

  /**
   * Float property, named "supportCircularReveal", that reads and writes the radius d. Each set
   * invalidates the tracked view, so the next draw clips to the new radius.
   */
  private static final class a_2 extends Property<b, Float> {

    a_2() {
      super(Float.class, "supportCircularReveal");
    }

    @Override
    public void set(b object, Float value) {
      a(object, value);
    }

    @Override
    public Float get(b object) {
      return a(object);
    }

    public void a(b state, Float value) {
      state.a(value.floatValue());
      state.b().invalidate();
    }

    public Float a(b state) {
      return state.a();
    }
  }

}
