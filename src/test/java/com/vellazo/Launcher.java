package com.vellazo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellazo.util.SPUtil;
import com.vellazo.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Starts the app as its launcher does, follows the screens it opens, and reads what they show. */
public final class Launcher {
    /** The controller of the screen created last, to pause and resume it. */
    public static ActivityController<? extends Activity> current;

    private Launcher() {
    }

    /** The launcher's intent, resolved from the manifest's MAIN/LAUNCHER activity by the PackageManager. */
    public static Intent intent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        return intent;
    }

    /** Opens the launcher activity with consent already given, and the screen it leads to after its wait. */
    public static Activity launch() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        start(intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next();
    }

    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup();
            return current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the screen last started, from the intent its caller sent. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return start(intent).get();
    }

    public static String nextName() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    public static String token() {
        return (String) new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getSharedPreference("token", "");
    }

    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        EditText edit = view instanceof EditText ? (EditText) view : first(view, EditText.class);
        edit.setText(text);
    }

    /** Clicks the shown text as a finger would: on the nearest clickable view holding it. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a user sees in view, an empty field's hint and a web view's page in brackets. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof WebView) out.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence text = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
            if (text.length() > 0) out.add(text.toString());
            else if (t.getHint() != null) out.add("[" + t.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
