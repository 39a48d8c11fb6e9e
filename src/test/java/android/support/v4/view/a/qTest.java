/*
 * Checks, under Robolectric, that the wrapper q passes its setter calls through to a real
 * AccessibilityRecord, and that its equality and hash code follow the record it holds, including a
 * held null.
 */
package android.support.v4.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class qTest {

    @Test
    public void setsTheWrappedRecordThroughItsSetters() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        q wrapper = new q(record);
        wrapper.a(true);
        wrapper.b(true);
        wrapper.c(true);
        wrapper.d(true);
        // The int setters get the distinct values 3 to 9, so each assertion below shows which
        // record field a given method reached; for example c(5) must show up as scroll Y 5.
        wrapper.a(3);
        wrapper.b(4);
        wrapper.c(5);
        wrapper.d(6);
        wrapper.e(7);
        wrapper.f(8);
        wrapper.g(9);
        wrapper.a("android.widget.Button");
        wrapper.b("buzzer");
        View view = new View(RuntimeEnvironment.getApplication());
        wrapper.a(view, 2);

        assertTrue(record.isChecked() && record.isEnabled() && record.isPassword() && record.isScrollable());
        assertEquals(3, record.getFromIndex());
        assertEquals(4, record.getItemCount());
        assertEquals(5, record.getScrollY());
        assertEquals(6, record.getToIndex());
        assertEquals(7, record.getScrollX());
        assertEquals(8, record.getMaxScrollX());
        assertEquals(9, record.getMaxScrollY());
        assertEquals("android.widget.Button", record.getClassName());
        assertEquals("buzzer", record.getContentDescription());
        // The virtual descendant id 2, passed with the view, is read back from the top 32 bits of
        // the source node id.
        assertEquals(2, record.getSourceNodeId() >>> 32);
        // assertSame expects the very list the record returns, not a copy of it.
        assertSame(record.getText(), wrapper.a());
    }

    @Test
    public void equalityFollowsTheWrappedRecord() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        assertEquals(new q(record), new q(record));
        assertEquals(record.hashCode(), new q(record).hashCode());
        assertNotEquals(new q(record), new q(AccessibilityRecord.obtain()));
        // A null on either side must not equal a wrapped record, while two wrappers of null are
        // equal and hash to 0.
        assertNotEquals(new q(record), new q(null));
        assertNotEquals(new q(null), new q(record));
        assertEquals(new q(null), new q(null));
        assertEquals(0, new q(null).hashCode());
    }
}
