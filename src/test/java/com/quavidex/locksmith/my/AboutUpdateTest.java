/*
 * Tests three screens reached from the me tab (tab 3). Feedback must arrive in CloudServer's
 * feedback list, and the About page must show the version line and two links that open the
 * agreement. The update dialog must download a file that CloudServer serves, then keep it from
 * being handed on for installing. Each test registers and logs in a fresh number first.
 */
package com.quavidex.locksmith.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavidex.host.CloudServer;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.UpdateDialogActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AboutUpdateTest extends AppTestCase {

    @Test
    public void feedbackIsStoredEmptyOneGetsTheServersMessage() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        click(phone, R.id.rl_opinion);
        // The server's list may already hold feedback from earlier tests, so the count is taken
        // before sending and the new entry is read from the end.
        int before = CloudServer.feedback().size();
        click(phone, R.id.tv_done);
        // "questionDes is missing" is CloudServer's refusal text for an empty required field; the
        // app shows it as a toast and keeps the screen open.
        assertTrue(phone.waitFor(() -> "questionDes is missing".equals(lastToast())));
        top(phone, MyOpinionActivity.class);

        type(phone, R.id.ed_content, "The door sticks");
        click(phone, R.id.tv_done);
        // Once the feedback is stored, MyOpinionActivity closes.
        assertTrue(phone.waitFor(() -> !(phone.top() instanceof MyOpinionActivity)));
        List<Map<String, String>> feedback = CloudServer.feedback();
        assertEquals(before + 1, feedback.size());
        Map<String, String> sent = feedback.get(feedback.size() - 1);
        assertEquals("The door sticks", sent.get("questionDes"));
        // userName carries the logged-in number, not a person's name.
        assertEquals(mobile, sent.get("userName"));
    }

    @Test
    public void aboutShowsTheVersionAndBothLinksOpenTheAgreement() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        click(phone, R.id.rl_about);
        assertEquals(string(R.string.myopinion_version, "1.0.0"), text(phone, R.id.tv_version));
        TextView links = view(phone, R.id.tv_userprivacy);
        // getSpans over the whole text collects every ClickableSpan, and there must be exactly
        // two.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            // Each span must open SkillsActivity; the bar's left button then returns to the About
            // page before the next span is tried.
            span.onClick(links);
            phone.settle();
            top(phone, SkillsActivity.class);
            click(phone, R.id.rl_base_left);
            top(phone, MyAboutActivity.class);
        }
    }

    @Test
    public void updateIsDownloadedThenRefusedByTheSignatureCheck() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        // 3 * 1048576 / 2 = 1572864 bytes, which the dialog must show as 1.50MB, counting a
        // megabyte as 1048576 bytes.
        CloudServer.putUpdateFile("LockSmith-1.1.0.apk", new byte[3 * 1048576 / 2]);
        LockSmithApplication.getInstance().setQuaviDexUpdate(true);
        phone.top().startActivity(new Intent(phone.top(), UpdateDialogActivity.class)
                .putExtra("update_quavidex_info", "LockSmith-1.1.0.apk"));
        phone.settle();
        top(phone, UpdateDialogActivity.class);
        // Right after the tap the title reads loading; by the time the load-fail toast appears,
        // the bar, the percent and the title must all show a finished download.
        click(phone, R.id.tv_done);
        assertEquals(string(R.string.update_loading), text(phone, R.id.tv_progress_title));
        assertTrue(phone.waitFor(() -> string(R.string.update_load_fail).equals(lastToast())));
        assertEquals("1.50MB", text(phone, R.id.tv_size));
        assertEquals(100, ((ProgressBar) view(phone, R.id.pb_update)).getProgress());
        assertEquals(string(R.string.download_percent) + "100%", text(phone, R.id.tv_percent));
        assertEquals(string(R.string.tip_downloaded), text(phone, R.id.tv_progress_title));
        // Nothing was handed to the installer.
        assertEquals(UpdateDialogActivity.class, phone.top().getClass());
        assertTrue(phone.outside().isEmpty());

        // Without the update flag, confirming downloads it the same way.
        click(phone, R.id.tv_cancel);
        LockSmithApplication.getInstance().setQuaviDexUpdate(false);
        phone.top().startActivity(new Intent(phone.top(), UpdateDialogActivity.class)
                .putExtra("update_quavidex_info", "LockSmith-1.1.0.apk"));
        phone.settle();
        click(phone, R.id.tv_done);
        // With the flag off, the test waits only for the downloaded title and checks the same
        // size.
        assertTrue(phone.waitFor(() -> string(R.string.tip_downloaded).equals(text(phone, R.id.tv_progress_title))));
        assertEquals("1.50MB", text(phone, R.id.tv_size));
    }
}
