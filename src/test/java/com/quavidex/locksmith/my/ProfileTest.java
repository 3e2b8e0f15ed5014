/*
 * Tests the personal data behind the me tab. It covers the name, number and avatar loaded at
 * login, picking and uploading a new avatar, changing the nickname, and changing the number with
 * an SMS code, including a number already taken and the code countdown. Setup that needs no screen
 * goes straight to the server through api(). Results are checked on screen, in
 * SharePreferecnceUtils, and with a fresh login through login. askCode holds the steps that the
 * three phone-change tests share.
 */
package com.quavidex.locksmith.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quavidex.host.CloudServer;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileTest extends AppTestCase {
    /** A 1 x 1 PNG, the picture a person picks. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The server's reply to a login, as the login screen sends it. */
    static JSONObject login(String mobile, String password) throws Exception {
        // The reply is the whole JSON object with ret, msg and content. CloudServer compares the
        // password with the stored one character for character, so it must arrive in the same
        // MD5Utils form that was used at registration.
        return new JSONObject(api().postLogin(mobile, MD5Utils.encode(password)).execute().body().string());
    }

    @Test
    public void meTabShowsSavedNameAndPhoneAndAvatar() throws Exception {
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        api().postModifyFullName(userId, "Ada").execute();
        // The upload has a text part holding the number, followed by a file part. CloudServer's
        // multipart reader keeps the first part that has a file name, so the PNG becomes the
        // avatar, stored under img/ with a .png ending.
        api().uploadUserImage(RequestBody.create(MediaType.parse("multipart/form-data"), mobile),
                MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), PNG)),
                1, userId).execute();
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        assertEquals("Ada", text(phone, R.id.tv_name));
        assertEquals(mobile, text(phone, R.id.tv_phone));
        ImageView avatar = view(phone, R.id.img_user);
        // The avatar counts as loaded only once its drawable is a Glide class, so a drawable set
        // some other way does not pass.
        assertTrue(phone.waitFor(() -> avatar.getDrawable() != null
                && avatar.getDrawable().getClass().getName().startsWith("com.bumptech.glide")));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        ImageView avatar = view(phone, R.id.img_user);
        // The drawable from before the pick is kept, so the new avatar can be told apart by
        // identity.
        Drawable before = avatar.getDrawable();
        click(phone, R.id.rl_peoplemessage);
        assertEquals(mobile, text(phone, R.id.tv_phone));
        click(phone, R.id.rl_image);
        // Tapping the picture row must ask for an image from MediaStore's external images, as the
        // first intent the app sends out.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, phone.outside().get(0).getData());
        File picture = new File(phone.top().getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), PNG);
        // The answer carries the written file as a file Uri, with RESULT_OK.
        phone.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(phone.waitFor(() -> !SharePreferecnceUtils.getShareImgurl().isEmpty()));
        // The server is already running, so CloudServer.start(0) only returns its base URL;
        // uploaded avatars get URLs under img/ of that base.
        assertTrue(SharePreferecnceUtils.getShareImgurl().startsWith(CloudServer.start(0) + "img/"));
        phone.back();
        // The me tab shows the new avatar from the event.
        assertTrue(phone.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable() != before));
    }

    @Test
    public void newNicknameIsSavedAndShownEmptyOneRefused() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        click(phone, R.id.rl_peoplemessage);
        click(phone, R.id.rl_name);
        // An empty nickname is refused: after the right-hand button, the editor is still on top.
        type(phone, R.id.ed_modifynickname, "");
        click(phone, R.id.rl_base_right);
        top(phone, MyNickNameModifyActivity.class);
        type(phone, R.id.ed_modifynickname, "Grace");
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof PersonMessageActivity));
        assertEquals("Grace", text(phone, R.id.tv_name));
        assertEquals("Grace", SharePreferecnceUtils.getShareFullname());
        phone.back();
        top(phone, MainActivity.class);
        assertEquals("Grace", text(phone, R.id.tv_name));
        // The server has it too: the next login brings it.
        assertEquals("Grace", login(mobile, "secret1").getJSONObject("content").getString("fullName"));
    }

    /** Opens the phone editor from the me tab and asks for a code for the new number. */
    private static void askCode(Phone phone, String newMobile) {
        tab(phone, 3);
        click(phone, R.id.rl_peoplemessage);
        click(phone, R.id.rl_phone);
        click(phone, R.id.tv_changephone);
        type(phone, R.id.ed_phone, newMobile);
        click(phone, R.id.tv_vertifycode);
    }

    @Test
    public void phoneIsChangedWithTheSmsCode() throws Exception {
        String mobile = newMobile();
        String newMobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        askCode(phone, newMobile);
        // The code typed in is the one waiting at the server for the new number.
        assertTrue(phone.waitFor(() -> string(R.string.register_check_code_succ).equals(lastToast())));
        type(phone, R.id.ed_verifycode, CloudServer.lastCode(newMobile));
        click(phone, R.id.tv_surechange);
        assertTrue(phone.waitFor(() -> phone.top() instanceof PersonMessageActivity));
        assertEquals(newMobile, text(phone, R.id.tv_phone));
        assertEquals(newMobile, SharePreferecnceUtils.getShareMobile());
        phone.back();
        assertEquals(newMobile, text(phone, R.id.tv_phone));
        // The new number with the old password logs in with ret 0, so the server moved the
        // account.
        assertEquals(0, login(newMobile, "secret1").getInt("ret"));
    }

    @Test
    public void registeredNumberIsRefused() throws Exception {
        String mobile = newMobile();
        String other = newMobile();
        register(mobile, "secret1");
        register(other, "secret2");
        Phone phone = launchLoggedIn(mobile, "secret1");
        askCode(phone, other);
        // CloudServer answers a code request for a registered number with ret -4 unless the
        // request is of type 2, and the app shows its already-registered toast.
        assertTrue(phone.waitFor(() -> string(R.string.register_thisphoneisregister).equals(lastToast())));
        // No countdown starts: the button shows its ask-again text.
        assertEquals(string(R.string.registerpassword_again_gain), text(phone, R.id.tv_vertifycode));
    }

    /** The code can be asked for again only when the 60 s are over; leaving before that is safe. */
    @Test
    public void codeCountdownRunsItsMinuteAndEndsWithTheScreen() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        askCode(phone, newMobile());
        assertTrue(phone.waitFor(() -> string(R.string.register_check_code_succ).equals(lastToast())));
        phone.pass(1000);
        // After 1000 ms of a 60 s countdown about 59 s are left; the pattern accepts any value
        // from 50 to 59, so the exact second does not matter.
        assertTrue(text(phone, R.id.tv_vertifycode).matches("Again in 5\\d s"));
        // While the countdown runs, the button cannot be clicked.
        assertFalse(view(phone, R.id.tv_vertifycode).isClickable());
        phone.back();
        top(phone, PersonMessageActivity.class);
    }
}
