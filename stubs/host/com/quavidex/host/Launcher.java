/*
 * Stand-in for the phone's launcher, for a person who starts the app here (README: Start). It
 * starts the cloud server stand-in on a free loopback port and points the setting at it, unless
 * -Dlocksmith.server names a running one; then it runs Launcher.Run under Robolectric as the phone:
 * the stand-in lock at LOCK with Bluetooth on, the app started by Phone from its launcher
 * SplashActivity, the splash delay, and the person's steps given as arguments, in order: "name"
 * taps the view with that id name, or else the first shown view with that text (through the
 * nearest clickable view holding it, as a tab, or the list's row), "name=text" types the text into
 * it ("name=?" asks for the text on the console, e.g. the SMS code that the server prints), or on
 * a wheel drags it to the item shown as that text (year-month-day on a date picker), "back"
 * presses back and "shake" shakes the phone. "pick=FILE" answers the waiting picker with that
 * image file, "contact=NAME:NUMBER" with that person, held by StandInContacts; "up=name" drags
 * that view up by its own height, as a finger scrolls a list on, and "down=name" pulls it down.
 * A showing dialog or popup is the top window, where the steps find their views. Last it prints
 * the screen reached (its activity, each view's id name and text, the top window's and the last
 * toast's) and draws it into target/screen.png. The app's preferences are kept in target/phone/
 * from run to run, as a phone keeps an app's data.
 */
package com.quavidex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class Launcher {
    /** Where the stand-in lock is, as its QR code would give it. */
    private static final String LOCK = "A1B2C3D4E5F6";
    private static final String STEPS = "locksmith.launcher.steps";
    private static final File PREFERENCES = new File("target/phone/shared_prefs");
    private static final File PICTURE = new File("target/screen.png");

    public static void main(String[] args) throws IOException {
        if (System.getProperty(CloudServer.PROPERTY, "").isEmpty()) {
            System.clearProperty(CloudServer.PROPERTY);
            CloudServer.start(0);
        }
        // As the test run sets them (pom.xml, surefire): Retrofit hands callbacks to the main thread
        // only on Dalvik, and Robolectric instruments android-all itself.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric loads Run in a class loader of its own: the steps reach it beside the setting.
        System.getProperties().put(STEPS, args);
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /** How often the app's requests have all ended: OkHttp tells each time its last running one ends. */
        private static final AtomicInteger ENDED = new AtomicInteger();
        private static Dispatcher sRequests;
        private final BufferedReader mConsole = new BufferedReader(new InputStreamReader(System.in));

        @Test
        public void start() throws Exception {
            File preferences = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
            copy(PREFERENCES, preferences);
            Retrofit retrofit = ReflectionHelpers.getStaticField(HttpReqManager.class, "retrofit");
            sRequests = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            sRequests.setIdleCallback(ENDED::incrementAndGet);
            ShadowView.setUseRealViewAnimations(true);
            StandInLock.install(LOCK);
            StandInLock.setBluetoothEnabled(true);
            StandInContacts.install();
            Phone phone = Phone.launch();
            settle(phone);
            for (String step : (String[]) System.getProperties().get(STEPS)) {
                String[] nameText = step.split("=", 2);
                if ("back".equals(step)) {
                    phone.back();
                } else if ("shake".equals(step)) {
                    phone.shake();
                } else if (nameText.length == 1) {
                    tap(find(phone, nameText[0]));
                } else if ("pick".equals(nameText[0])) {
                    phone.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(nameText[1]))));
                } else if ("contact".equals(nameText[0])) {
                    String[] nameNumber = nameText[1].split(":", 2);
                    phone.reply(Activity.RESULT_OK, new Intent().setData(StandInContacts.add(nameNumber[0], nameNumber[1])));
                } else if ("up".equals(nameText[0]) || "down".equals(nameText[0])) {
                    View view = find(phone, nameText[1]);
                    drag(view, ("up".equals(nameText[0]) ? -1 : 1) * view.getHeight(), 10, 1100);
                } else {
                    View view = find(phone, nameText[0]);
                    String text = "?".equals(nameText[1]) ? ask(phone, nameText[0]) : nameText[1];
                    if (view instanceof WheelDatePicker) {
                        String[] parts = text.split("-");
                        for (int i = 0, part = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                            if (((ViewGroup) view).getChildAt(i) instanceof WheelPicker) {
                                turn((WheelPicker) ((ViewGroup) view).getChildAt(i), parts[part++]);
                            }
                        }
                    } else if (view instanceof WheelPicker) {
                        turn((WheelPicker) view, text);
                    } else {
                        ((TextView) view).setText(text);
                    }
                }
                settle(phone);
            }
            print(phone);
            copy(preferences, PREFERENCES);
        }

        /**
         * Lets the phone run on as a person waits: its clock by two seconds or more, and on until a
         * second after the app's last request has ended, as the app handles a reply 300 ms later.
         * Its screen draws a frame each tenth of a second, which runs the views' animations on.
         */
        private static void settle(Phone phone) throws InterruptedException {
            DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            Canvas screen = new Canvas(Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888));
            for (int i = 0, quiet = 0, ended = ENDED.get(); (i < 20 || quiet < 10) && i < 200; i++) {
                Thread.sleep(50);
                phone.pass(100);
                if (phone.top() != null) {
                    Stream.of(phone.top().getWindow().getDecorView(), window(phone)).distinct().forEach(window -> {
                        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                        window.draw(screen);
                    });
                }
                int now = ENDED.get();
                quiet = sRequests.runningCallsCount() > 0 || now != ended ? 0 : quiet + 1;
                ended = now;
            }
        }

        /**
         * A finger put on the view's middle, drawn dy pixels down (up when negative) in even moves
         * over a second, and lifted lift milliseconds after it was put down.
         */
        private static void drag(View view, float dy, int moves, long lift) {
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= moves; step++) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 1000 / moves, MotionEvent.ACTION_MOVE,
                        x, y + dy * step / moves, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + lift, MotionEvent.ACTION_UP, x, y + dy, 0));
        }

        /** The window on top: a showing dialog's, else a showing popup's, else the top activity's. */
        private static View window(Phone phone) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : popup != null && popup.isShowing() ? popup.getContentView().getRootView()
                    : phone.top().getWindow().getDecorView();
        }

        /**
         * Turns the wheel to the item shown as this text as a finger does: drags it by the items
         * between, then holds still before letting go, so that it stops there and tells its listener.
         */
        private static void turn(WheelPicker wheel, String text) {
            List<?> items = ReflectionHelpers.getField(wheel, "mData");
            int item = 0;
            while (item < items.size() && !text.equals(String.valueOf(items.get(item)))) {
                item++;
            }
            if (item == items.size()) {
                throw new IllegalArgumentException("no item " + text + " on this wheel");
            }
            int itemHeight = ReflectionHelpers.getField(wheel, "mItemHeight");
            drag(wheel, (wheel.getCurrentItemPosition() - item) * itemHeight, 1, 2000);
        }

        /** The first shown view with this id name, else the first shown view with this text. */
        private static View find(Phone phone, String name) {
            Activity top = phone.top();
            View view = shown(window(phone), top.getResources().getIdentifier(name, "id", top.getPackageName()), null);
            if (view == null) {
                view = shown(window(phone), 0, name);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + name + " on this screen");
            }
            return view;
        }

        /** Taps the view: the nearest clickable view holding it takes the click, or the list holding it, its row. */
        private static void tap(View view) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        }

        /** The first shown view, this one or within it, with this id (0 for none) or this text (null for none). */
        private static View shown(View view, int id, String text) {
            if (!view.isShown()) {
                return null;
            }
            if (id != 0 && view.getId() == id
                    || text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = shown(((ViewGroup) view).getChildAt(i), id, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private String ask(Phone phone, String name) throws IOException {
            print(phone);
            System.out.println("Type " + name + ", then Enter:");
            String line = mConsole.readLine();
            return line == null ? "" : line.trim();
        }

        /** Prints the screen's activity and texts, and draws it into the picture. */
        private static void print(Phone phone) throws IOException {
            if (phone.top() == null) {
                System.out.println("Screen: none, the app has closed");
                return;
            }
            System.out.println("Screen: " + phone.top().getClass().getName());
            View activity = phone.top().getWindow().getDecorView();
            printTexts(activity);
            Bitmap bitmap = Bitmap.createBitmap(activity.getWidth(), activity.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            activity.draw(canvas);
            View window = window(phone);
            if (window != activity) {
                // Placed and dimmed behind as the window manager does with the window's own parameters.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                System.out.println(params.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL ? "Popup:" : "Dialog:");
                printTexts(window);
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Math.round(params.dimAmount * 255) << 24);
                }
                Rect screen = new Rect(0, 0, activity.getWidth(), activity.getHeight());
                Rect frame = new Rect();
                Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), screen, params.x, params.y, frame);
                Gravity.applyDisplay(params.gravity, screen, frame);
                canvas.translate(frame.left, frame.top);
                window.draw(canvas);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            } else if (toast != null && toast.getView() != null) {
                System.out.println("Last toast:");
                printTexts(toast.getView());
            }
            PICTURE.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(PICTURE)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + PICTURE.getAbsolutePath());
        }

        /** Each shown view with text, a hint, a wheel's item or a click, as "id name: text". */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            CharSequence text = null;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                text = textView.getText().length() > 0 ? textView.getText() : textView.getHint() == null ? null : "(" + textView.getHint() + ")";
            } else if (view instanceof WheelPicker) {
                List<?> items = ReflectionHelpers.getField(view, "mData");
                text = items.isEmpty() ? null : String.valueOf(items.get(((WheelPicker) view).getCurrentItemPosition()));
            }
            if (text != null || view.isClickable() && view.getId() != View.NO_ID) {
                String name = "";
                try {
                    name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    // an id made at run time has no name
                }
                System.out.println("  " + name + ": " + (text == null ? "(tap)" : text.toString().replace('\n', ' ')));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private static void copy(File from, File to) throws IOException {
            to.mkdirs();
            File[] files = from.listFiles();
            for (File file : files == null ? new File[0] : files) {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
