/*
 * Stand-in for the phone's launcher and activity manager. Robolectric creates an activity or a
 * service only when asked to, so this does the host's part: it starts the app's launcher activity
 * the way Android does, then each activity and service the app starts, hands a result back to the
 * activity that asked for it, and brings back the activity below when the top one finishes.
 * Intents that no activity of the app answers (a picker, another app) wait in outside() until a
 * test or a person answers them with reply(). The activity manager's task list holds the app's task
 * with its top activity, and shake() shakes the phone (its accelerometer is PhoneSensors).
 */
package com.quavidex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Phone {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Screen> mStack = new ArrayList<>();
    private final List<Screen> mOutside = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> mServices = new HashMap<>();

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode = -1;
        ShadowActivity.PermissionsRequest answered;
    }

    private boolean mGrant = true;

    /** What the person answers when the app asks for permissions: grant (the default) or deny. */
    public void grantPermissions(boolean grant) {
        mGrant = grant;
    }

    /** Starts the app from its launcher activity and runs until it has nothing more to do. */
    public static Phone launch() {
        Phone phone = new Phone();
        Application app = phone.mApp;
        phone.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        phone.settle();
        return phone;
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    /** The intents waiting for an app that is not here, oldest first. */
    public List<Intent> outside() {
        List<Intent> intents = new ArrayList<>();
        for (Screen screen : mOutside) {
            intents.add(screen.intent);
        }
        return intents;
    }

    /** Answers the oldest outside intent, as the picker or other app would. */
    public void reply(int resultCode, Intent data) {
        Screen screen = mOutside.remove(0);
        if (screen.requestCode >= 0) {
            shadowOf(screen.caller).receiveResult(screen.intent, resultCode, data);
        }
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Shakes the phone hard: one strong reading from its accelerometer. */
    public void shake() {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{30f, 5f, 9.8f}).build());
        settle();
    }

    /** Lets the phone's clock run on by the given time. */
    public void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Runs the app, its clock and the network until the condition holds (at most 30 s). */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            pass(100);
        }
        return true;
    }

    /** Runs the main looper, then starts and closes what the app asked for, until nothing changes. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
                open(intent, top());
                changed = true;
            }
            for (Screen screen : new ArrayList<>(mStack)) {
                changed |= answerPermissions(screen);
            }
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).controller.get().isFinishing()) {
                    close(mStack.get(i));
                    changed = true;
                }
            }
        }
        // The app's own task with its top activity, or none when the app has no activity left: a
        // phone lists only the caller's own tasks to it.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (top() != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Answers the screen's newest permission request, as the system dialog would. */
    private boolean answerPermissions(Screen screen) {
        Activity activity = screen.controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == screen.answered) {
            return false;
        }
        screen.answered = request;
        int[] results = new int[request.requestedPermissions.length];
        if (mGrant) {
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        return true;
    }

    private void open(Intent intent, Activity caller) {
        Screen screen = new Screen();
        screen.caller = caller;
        screen.intent = intent;
        if (caller != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == intent) {
                shadowOf(caller).getNextStartedActivityForResult();
                screen.requestCode = forResult.requestCode;
            }
        }
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            // A permission request is the system's own dialog, answered by answerPermissions.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                mOutside.add(screen);
            }
            return;
        }
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        if (caller != null) {
            for (Screen below : mStack) {
                if (below.controller.get() == caller) {
                    below.controller.pause().stop();
                }
            }
        }
        mStack.add(screen);
    }

    private void close(Screen screen) {
        boolean wasTop = screen.controller.get() == top();
        mStack.remove(screen);
        screen.controller.pause();
        if (screen.requestCode >= 0 && !screen.caller.isFinishing()) {
            ShadowActivity shadow = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).controller.restart().resume();
        }
        screen.controller.stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !mApp.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(info.activityInfo.name, true, mApp.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>)
                    Class.forName(intent.getComponent().getClassName(), true, mApp.getClassLoader());
            ServiceController<? extends Service> controller = mServices.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                mServices.put(type, controller);
            }
            controller.startCommand(0, mServices.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
