package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Accessibility record calls from SDK 15, on a record held as Object.
 */
class s
{
  /**
   * The record must be an AccessibilityRecord, or the cast throws.
   */
  public static void a(Object record, int maxScrollX)
  {
    ((AccessibilityRecord)record).setMaxScrollX(maxScrollX);
  }

  public static void b(Object record, int maxScrollY)
  {
    ((AccessibilityRecord)record).setMaxScrollY(maxScrollY);
  }
}
