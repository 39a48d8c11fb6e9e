package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

import java.util.List;

/**
 * Accessibility record calls from SDK 14, on a record held as Object.
 */
class r
{
  public static List<CharSequence> a(Object record)
  {
    return ((AccessibilityRecord)record).getText();
  }

  public static void a(Object record, boolean checked)
  {
    ((AccessibilityRecord)record).setChecked(checked);
  }

  public static void b(Object record, boolean enabled)
  {
    ((AccessibilityRecord)record).setEnabled(enabled);
  }

  public static void c(Object record, boolean password)
  {
    ((AccessibilityRecord)record).setPassword(password);
  }

  public static void d(Object record, boolean scrollable)
  {
    ((AccessibilityRecord)record).setScrollable(scrollable);
  }

  public static void a(Object record, CharSequence className)
  {
    ((AccessibilityRecord)record).setClassName(className);
  }

  public static void b(Object record, CharSequence description)
  {
    ((AccessibilityRecord)record).setContentDescription(description);
  }

  public static void a(Object record, int itemCount)
  {
    ((AccessibilityRecord)record).setItemCount(itemCount);
  }

  public static void b(Object record, int fromIndex)
  {
    ((AccessibilityRecord)record).setFromIndex(fromIndex);
  }

  public static void c(Object record, int toIndex)
  {
    ((AccessibilityRecord)record).setToIndex(toIndex);
  }

  public static void d(Object record, int scrollX)
  {
    ((AccessibilityRecord)record).setScrollX(scrollX);
  }

  public static void e(Object record, int scrollY)
  {
    ((AccessibilityRecord)record).setScrollY(scrollY);
  }
}
