/*
 * Wraps an opaque object and forwards each setter, and the list getter, to one strategy chosen
 * once per process by SDK level, passing the wrapped object as the first argument. The strategies
 * form a chain: e does nothing and returns an empty list, a extends e and forwards to r, b extends
 * a and sends f and g to s, and d extends b and sends the View overload to t. Below Ice Cream
 * Sandwich every call is therefore dropped, and each newer level adds the calls its class
 * overrides. Equality and hashing depend only on the wrapped object.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class q
{
  private static final c a;
  /**
   * The wrapped object handed to every strategy call; it may be null, and hashCode and equals
   * treat null as a value of its own.
   */
  private final Object b;

  /**
   * Tests run from newest to oldest so each device gets exactly one strategy; on SDK 15 the Jelly
   * Bean test fails and the next one picks b.
   */
  static
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      a = new d();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
      a = new b();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      a = new a();
    else
      a = new e();
  }

  @Deprecated
  public q(Object info)
  {
    this.b = info;
  }

  /**
   * Only d acts on this call, so below Jelly Bean it does nothing.
   */
  public void a(View view, int value)
  {
    a.a(this.b, view, value);
  }

  public void a(boolean flag)
  {
    a.a(this.b, flag);
  }

  public void b(boolean flag)
  {
    a.b(this.b, flag);
  }

  public void c(boolean flag)
  {
    a.c(this.b, flag);
  }

  public void d(boolean flag)
  {
    a.d(this.b, flag);
  }

  /**
   * The int setters do not map to strategy methods of the same letter: a(int) calls b, b(int)
   * calls a, c(int) calls e, d(int) calls c and e(int) calls d, so keep this mapping when editing
   * either side.
   */
  public void a(int value)
  {
    a.b(this.b, value);
  }

  public void b(int value)
  {
    a.a(this.b, value);
  }

  public void c(int value)
  {
    a.e(this.b, value);
  }

  public void d(int value)
  {
    a.c(this.b, value);
  }

  public void e(int value)
  {
    a.d(this.b, value);
  }

  /**
   * f and g take effect only from b onward; with a or e they do nothing.
   */
  public void f(int value)
  {
    a.f(this.b, value);
  }

  public void g(int value)
  {
    a.g(this.b, value);
  }

  public void a(CharSequence text)
  {
    a.a(this.b, text);
  }

  /**
   * Below Ice Cream Sandwich this is the immutable Collections.emptyList() from e.
   */
  public List<CharSequence> a()
  {
    return a.a(this.b);
  }

  public void b(CharSequence text)
  {
    a.b(this.b, text);
  }

  /**
   * Matches equals: wrappers around equal objects hash alike, and a null object hashes to 0.
   */
  public int hashCode()
  {
    return this.b == null ? 0 : this.b.hashCode();
  }

  /**
   * The exact same class is required, so a subclass instance never equals a q; the wrapped objects
   * are compared with their own equals, and two nulls count as equal.
   */
  public boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (other == null)
      {
        result = false;
      }
      else if (getClass() != other.getClass())
      {
        result = false;
      }
      else
      {
        q otherRecord = (q)other;
        if (this.b == null)
        {
          if (otherRecord.b != null)
            result = false;
        }
        else if (!this.b.equals(otherRecord.b))
          result = false;
      }
    }
    return result;
  }

  static class a extends q.e
  {
    public List<CharSequence> a(Object info)
    {
      return r.a(info);
    }

    public void a(Object info, boolean flag)
    {
      r.a(info, flag);
    }

    public void a(Object info, CharSequence text)
    {
      r.a(info, text);
    }

    public void b(Object info, CharSequence text)
    {
      r.b(info, text);
    }

    public void b(Object info, boolean flag)
    {
      r.b(info, flag);
    }

    public void a(Object info, int value)
    {
      r.a(info, value);
    }

    public void b(Object info, int value)
    {
      r.b(info, value);
    }

    public void c(Object info, boolean flag)
    {
      r.c(info, flag);
    }

    public void c(Object info, int value)
    {
      r.c(info, value);
    }

    public void d(Object info, int value)
    {
      r.d(info, value);
    }

    public void d(Object info, boolean flag)
    {
      r.d(info, flag);
    }

    public void e(Object info, int value)
    {
      r.e(info, value);
    }
  }

  static class b extends q.a
  {
    public void f(Object info, int value)
    {
      s.a(info, value);
    }

    public void g(Object info, int value)
    {
      s.b(info, value);
    }
  }

  static class d extends q.b
  {
    public void a(Object info, View view, int value)
    {
      t.a(info, view, value);
    }
  }

  /**
   * Fallback for the oldest SDKs and base of the chain; every setter ignores its arguments.
   */
  static class e
    implements q.c
  {
    public List<CharSequence> a(Object info)
    {
      return Collections.emptyList();
    }

    public void a(Object info, boolean flag)
    {
    }

    public void a(Object info, CharSequence text)
    {
    }

    public void b(Object info, CharSequence text)
    {
    }

    public void b(Object info, boolean flag)
    {
    }

    public void a(Object info, int value)
    {
    }

    public void b(Object info, int value)
    {
    }

    public void f(Object info, int value)
    {
    }

    public void g(Object info, int value)
    {
    }

    public void c(Object info, boolean flag)
    {
    }

    public void c(Object info, int value)
    {
    }

    public void d(Object info, int value)
    {
    }

    public void d(Object info, boolean flag)
    {
    }

    public void a(Object info, View view, int value)
    {
    }

    public void e(Object info, int value)
    {
    }
  }

  /**
   * Every method takes the wrapped object as its first argument.
   */
  static abstract interface c
  {
    public abstract List<CharSequence> a(Object info);

    public abstract void a(Object info, int value);

    public abstract void a(Object info, View view, int value);

    public abstract void a(Object info, CharSequence text);

    public abstract void a(Object info, boolean flag);

    public abstract void b(Object info, int value);

    public abstract void b(Object info, CharSequence text);

    public abstract void b(Object info, boolean flag);

    public abstract void c(Object info, int value);

    public abstract void c(Object info, boolean flag);

    public abstract void d(Object info, int value);

    public abstract void d(Object info, boolean flag);

    public abstract void e(Object info, int value);

    public abstract void f(Object info, int value);

    public abstract void g(Object info, int value);
  }
}
