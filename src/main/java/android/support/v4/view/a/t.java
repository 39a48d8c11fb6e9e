package android.support.v4.view.a;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Accessibility record calls from SDK 16, on a record held as Object.
 */
class t
{
  /**
   * Marks a virtual child of root, not root itself, as the source.
   */
  public static void a(Object record, View root, int virtualDescendantId)
  {
    ((AccessibilityRecord)record).setSource(root, virtualDescendantId);
  }
}
