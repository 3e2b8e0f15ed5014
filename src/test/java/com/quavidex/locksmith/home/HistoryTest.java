/*
 * Robolectric tests of a lock's unlock history list. The first test posts 21 entries through the
 * API: 20 by the owner, then one by a guest holding an account key. It then reads the list a page
 * at a time, dragging up to the end to load more. `row` forces a measure and layout after
 * scrolling, so the holder for a position exists when read. `dragUp` sends a slow touch gesture
 * that reaches the list's end.
 */
package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;

import org.junit.Test;

public class HistoryTest extends AppTestCase {

    @Test
    public void unlocksShowNewestFirstTenAPageWithMoreAtTheBottom() throws Exception {
        String owner = newMobile();
        String ownerId = register(owner, "secret1");
        String code = UnlockTest.newCode();
        bindLock(ownerId, code);
        String guest = newMobile();
        String guestId = register(guest, "secret2");
        // The guest is given a permanent account key on the lock before their history entry is
        // posted.
        api().postAuthorizeAccount("Door", code, 1, guest, "Ann", owner, "Bob", 0L, 0L, 1, 0).execute();
        for (int i = 0; i < 20; i++) {
            api().postLockHistory(ownerId, code).execute();
        }
        api().postLockHistory(guestId, code).execute();
        Phone phone = launchLoggedIn(owner, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));

        click(phone, R.id.lay_history);
        RecyclerView list = view(phone, R.id.rv_history);
        // 11 rows means the first page of ten entries plus the footer row at position 10.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 11));
        phone.pass(100);
        // The guest's entry, posted last, comes first. Its name cell shows the mobile twice,
        // separated by two spaces.
        assertEquals(guest + "  " + guest, row(list, 0, R.id.tv_history_name));
        // The time must read as yyyy.MM.dd HH:mm:ss, for example "2024.01.31 09:05:07".
        assertTrue(row(list, 0, R.id.tv_history_time).matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        dragUp(phone, list);
        // Right after the drag, the footer shows the loading text while the next page is fetched.
        assertEquals(string(R.string.loading_waiting), row(list, 10, R.id.tv_history_more));
        // 21 rows: 20 entries plus the footer.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 21));
        dragUp(phone, list);
        // 22 rows: all 21 entries plus the footer.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 22));
        dragUp(phone, list);
        assertTrue(phone.waitFor(() -> string(R.string.history_null).equals(lastToast())));
        // With no more entries, the toast appears and the count stays at 22. The footer returns to
        // its pull-up text, and row 20 holds the oldest entry, one of the owner's.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(string(R.string.history_pull_up_load_more), row(list, 21, R.id.tv_history_more));
        assertEquals(owner + "  " + owner, row(list, 20, R.id.tv_history_name));
    }

    @Test
    public void aLockNeverOpenedShowsTheEmptyView() throws Exception {
        String mobile = newMobile();
        bindLock(register(mobile, "secret1"), UnlockTest.newCode());
        Phone phone = launchLoggedIn(mobile, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        click(phone, R.id.lay_history);
        // A lock with no entries shows the empty view in place of the list.
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(phone, R.id.lay_history).getVisibility());
    }

    private static String row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Re-measures at the current size and lays out, so the scrolled-to position gets a bound
        // holder without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A slow finger drawn up the list to its end, then lifted. */
    private static void dragUp(Phone phone, RecyclerView list) {
        long time = SystemClock.uptimeMillis();
        // Starts at y 2000. Forty moves of 50 px, one every 100 ms, end at y 2000 − 40 × 50 = 0,
        // and the lift comes at 4100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 2000, 0));
        for (int step = 1; step <= 40; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, 100, 2000 - step * 50, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 4100, MotionEvent.ACTION_UP, 100, 0, 0));
        // Gives the list time to react to the gesture before the caller reads the footer or the
        // count.
        phone.pass(50);
    }
}
