/*
 * Robolectric tests of adding a lock by scanning its QR code. `scan` taps a scan button, encodes
 * the text with ZXing into a 200×200 black-and-white bitmap and writes it as a PNG file. It then
 * answers the app's `ACTION_PICK` request with that file's Uri. Each test follows the app into
 * `DeviceIsBindActivity` and checks the panel it shows: success for an unbound code, the
 * already-bound panel for a code another user holds, and the error panel with a retry when the
 * server rejects the query. Content the phone itself rejects only produces a toast.
 */
package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.DeviceIsBindActivity;
import com.quavidex.locksmith.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The scanner picks an image in place of a camera frame, so these draw the QR code as a real PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLockTest extends AppTestCase {
    /**
     * `TemporaryFolder` gives each test its own directory and deletes it afterwards, along with
     * every PNG written there.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void aScannedUnboundLockIsAddedAndListed() throws Exception {
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        // The user already has one lock, so the scanned lock becomes pager page 1 and the keys
        // list reaches 2 rows.
        bindLock(userId, UnlockTest.newCode());
        Phone phone = launchLoggedIn(mobile, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        tab(phone, 1);
        tab(phone, 0);
        String code = UnlockTest.newCode();

        // A user who has locks scans through `rl_base_right`. The user without locks in the next
        // test scans through `lay_add`. The QR text is the lock code followed by "-1".
        scan(phone, R.id.rl_base_right, code + "-1");
        top(phone, DeviceIsBindActivity.class);
        assertTrue(phone.waitFor(() -> view(phone, R.id.ll_bindissucceed).getVisibility() == View.VISIBLE));
        // The other panel is `INVISIBLE` rather than `GONE`, and that exact value is asserted.
        assertEquals(View.INVISIBLE, view(phone, R.id.ll_bindisno).getVisibility());
        assertEquals(string(R.string.device_mac_number, code), text(phone, R.id.tv_mac));

        click(phone, R.id.tv_done);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));
        // Page 1 exists only once the pager holds both the old and the new lock.
        assertTrue(phone.waitFor(() -> UnlockTest.page(phone, 1) != null));
        assertEquals(code, ((TextView) UnlockTest.page(phone, 1).findViewById(R.id.tv_name)).getText().toString());
        tab(phone, 1);
        RecyclerView keys = view(phone, R.id.rv_key);
        assertTrue(phone.waitFor(() -> keys.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aBoundLockBadContentAndAFailedQueryEachGetTheirAnswer() throws Exception {
        String mobile = newMobile();
        String code = UnlockTest.newCode();
        // The code is bound by a different user, so this user's scan of it must reach the
        // already-bound panel.
        bindLock(register(newMobile(), "secret2"), code);
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");

        // Both contents are refused on the phone with the same toast.
        scan(phone, R.id.lay_add, "hello");
        assertEquals(string(R.string.qrcontent_isnosure), lastToast());
        scan(phone, R.id.lay_add, "A1B2C3-1");
        assertEquals(string(R.string.qrcontent_isnosure), lastToast());

        scan(phone, R.id.lay_add, code + "-1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.ll_bindisno).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, view(phone, R.id.ll_bindissucceed).getVisibility());
        // Going back leaves the bind screen, so the next scan starts again from the main screen's
        // `lay_add`.
        phone.back();

        scan(phone, R.id.lay_add, "            -1"); // twelve blanks: the server finds no code in it
        assertTrue(phone.waitFor(() -> view(phone, R.id.ll_default).getVisibility() == View.VISIBLE));
        // The toast shows the server's message text unchanged.
        assertEquals("deviceCode is missing", lastToast());
        click(phone, R.id.tv_neterror);
        // Tapping retry hides the error panel at once. It returns when the repeated query fails in
        // the same way.
        assertEquals(View.GONE, view(phone, R.id.ll_default).getVisibility());
        assertTrue(phone.waitFor(() -> view(phone, R.id.ll_default).getVisibility() == View.VISIBLE));
    }

    /** Taps the scan button and answers the scanner's image pick with a QR code of the text. */
    private void scan(Phone phone, int button, String text) throws Exception {
        click(phone, button);
        // True cells of the `BitMatrix` become black pixels and false cells white, in a bitmap of
        // the same 200×200 size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = mFolder.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the pixels decode
            // back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first intent the app sent out of the app must be an image pick, which is what the
        // reply below answers.
        assertEquals(Intent.ACTION_PICK, phone.outside().get(0).getAction());
        phone.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
