package com.valtefen.app.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtefen.app.health.database.BaseDataSource;
import com.valtefen.app.health.database.DataSource;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Runs the app from its launcher under Robolectric, the way a user reaches each screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity main;

    @Before
    public void forgetDataSource() throws Exception {
        // The data source is a static singleton: each test gets its own database.
        Field instance = BaseDataSource.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Method close = BaseDataSource.class.getDeclaredMethod("close");
            close.setAccessible(true);
            close.invoke(instance.get(null));
            instance.set(null, null);
        }
    }

    /** The app's own data source, opened as MainActivity opens it, for seeding and checking. */
    protected static DataSource db() {
        DataSource.init(RuntimeEnvironment.getApplication());
        return DataSource.getInstance();
    }

    /** Launches SplashActivity, skips its wait with a touch and opens the main screen it starts. */
    protected MainActivity startApp() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        while (!splash.isFinishing())
            Thread.sleep(20);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        return main;
    }

    /** Picks a menu item and opens the activity it starts for a result. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openFromMenu(Activity from, int itemId) {
        shadowOf(from).clickMenuItem(itemId);
        return (T) open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished activity's result back to the main screen, as the system does. */
    protected void returnToMain(Activity finished) {
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
        idle();
    }

    /** The view of the main screen's page of the given class. */
    protected View page(Class<? extends Fragment> type) {
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.getView() != null)
                return fragment.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps a picker field and sets the digits of the weight dialog it opens, then taps Set. */
    protected static void pickWeight(Activity activity, int fieldId, int... digits) {
        activity.findViewById(fieldId).performClick();
        AlertDialog dialog = latestDialog();
        int[] pickers = { R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4, R.id.numberPicker5, R.id.numberPicker6 };
        for (int i = 0; i < digits.length; i++)
            ((NumberPicker) dialog.findViewById(pickers[i])).setValue(digits[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, each in brackets. */
    protected static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            text.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
