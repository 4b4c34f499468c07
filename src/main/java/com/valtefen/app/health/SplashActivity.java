/*
 * Shows a full-screen splash for up to two seconds, then starts MainActivity by class name and
 * finishes. A background thread waits on its own monitor. A touch wakes it early, and Back sets
 * mCloseApp before waking it, so the splash finishes without starting MainActivity.
 */
package com.valtefen.app.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.valtefen.app.health.util.ThemeUtils;

@SuppressLint("Registered")
public class SplashActivity extends Activity {

    private Thread mSplashThread;
    private Boolean mCloseApp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are initialised first, and the theme is applied before super.onCreate, so
        // the chosen theme takes effect for this window.
        BasePrefs.init(this);

        ThemeUtils.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);
        final SplashActivity activity = this;
        // Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, or Android refuses the
        // feature request.
        setContentView(R.layout.splash_activity);
        // Set fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The thread to wait for splash screen events
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The lock is this thread object, which is mSplashThread, so the notifyAll
                    // calls in onTouchEvent and onBackPressed wake this wait.
                    synchronized (this) {
                        // Wait given period of time or exit on touch
                        wait(2000);
                    }
                } catch (InterruptedException ignored) {
                }

                if(!mCloseApp) {
                    // Run next activity
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.valtefen.app.health.MainActivity");
                    startActivity(intent);
                }
                finish();
            }
        };
        mSplashThread.start();
    }

    /**
     * Processes splash screen touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (mSplashThread) {
                mSplashThread.notifyAll();
            }
        }
        // Every touch is consumed, but only ACTION_DOWN ends the wait.
        return true;
    }

    @Override
    public void onBackPressed() {
        synchronized (mSplashThread) {
            mCloseApp = true;
            mSplashThread.notifyAll();
        }
    }
}
