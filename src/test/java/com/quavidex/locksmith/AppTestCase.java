package com.quavidex.locksmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.host.CloudServer;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.activity.LoginActivity;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.ble.BleManager;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.fragment.FragmentAuthorizationProvisional;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SetPromptInstance;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUtil;
import com.quavidex.locksmith.weight.CustomDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the tests that run the app: the cloud server stand-in, a fresh process for each test,
 * accounts made through the app's own request code, and the taps and typing of a person.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicLong NUMBERS = new AtomicLong(System.nanoTime() % 90000000L);

    @BeforeClass
    public static void startServer() throws IOException {
        CloudServer.start(0);
    }

    /** Robolectric keeps static fields from test to test; a phone starts each app process anew. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(BleManager.class, "mIntance", null);
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SetPromptInstance.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(CustomDialog.class, "sCustomDialog", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "mShortToast", null);
        ReflectionHelpers.setStaticField(FragmentAuthorizationProvisional.class, "mContentBeanList", new ArrayList<>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A phone number that no other test uses. */
    protected static String newMobile() {
        return "139" + (10000000 + NUMBERS.incrementAndGet() % 90000000L);
    }

    protected static RequestServices api() {
        return HttpReqManager.createService(RequestServices.class);
    }

    /** Registers through the server as the register screen does; returns the new userId. */
    protected static String register(String mobile, String password) throws Exception {
        api().postGetCheckCode(mobile, "86", 1).execute();
        api().postVerifyCode(mobile, CloudServer.lastCode(mobile)).execute();
        api().postRegister(mobile, MD5Utils.encode(password)).execute();
        String login = api().postLogin(mobile, MD5Utils.encode(password)).execute().body().string();
        return new JSONObject(login).getJSONObject("content").getString("userId");
    }

    /** Binds a lock (12 hex digits) to its first owner, as the add-device screen does. */
    protected static void bindLock(String userId, String deviceCode) throws Exception {
        assertEquals(0, (int) api().postDeviceAdd(userId, deviceCode, "1").execute().body().getRet());
    }

    /** Starts the app after its first run and logs in on the login screen; ends on the main screen, loaded. */
    protected static Phone launchLoggedIn(String mobile, String password) {
        SharePreferecnceUtils.setPermissionConfirm();
        Phone phone = Phone.launch();
        phone.pass(1500);
        assertEquals(LoginActivity.class, phone.top().getClass());
        type(phone, R.id.ed_login_phone, mobile);
        type(phone, R.id.ed_login_password, password);
        click(phone, R.id.tv_login);
        // The main screen is ready once the home tab's lock list has come and its progress is gone.
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity
                && !ShadowDialog.getLatestDialog().isShowing()));
        return phone;
    }

    protected static <T extends View> T view(Phone phone, int id) {
        T view = phone.top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + phone.top().getResources().getResourceEntryName(id)
                    + " on " + phone.top().getClass().getSimpleName());
        }
        return view;
    }

    protected static void click(Phone phone, int id) {
        assertTrue(view(phone, id).performClick());
        phone.settle();
    }

    /** Taps a tab of the main screen's bottom bar (0 home, 1 keys, 2 authorization, 3 me). */
    protected static void tab(Phone phone, int position) {
        ViewGroup tabs = view(phone, R.id.main_bottombar_container);
        assertTrue(tabs.getChildAt(position).performClick());
        phone.settle();
    }

    protected static void type(Phone phone, int id, String text) {
        TextView field = view(phone, id);
        field.setText(text);
        phone.settle();
    }

    protected static String text(Phone phone, int id) {
        return ((TextView) view(phone, id)).getText().toString();
    }

    protected static String string(int resId, Object... args) {
        return LockSmithApplication.getInstance().getString(resId, args);
    }

    /** Whether the system log holds the text, where other apps with log access can read it. */
    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The text of the newest plain toast. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T top(Phone phone, Class<T> type) {
        assertEquals(type, phone.top().getClass());
        return type.cast(phone.top());
    }
}
