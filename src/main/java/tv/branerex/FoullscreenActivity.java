/*
 * Keeps the activity window in immersive fullscreen. applyFullscreen sets hide-navigation and
 * fullscreen system UI flags plus the window's FLAG_FULLSCREEN, but only while the fullscreen
 * field is true. It is reapplied on create, whenever the system reports the fullscreen bit
 * cleared, 300 ms after the window gains focus and 500 ms after a volume key. The activity is its
 * own Runnable, so one handler callback can be removed and reposted, collapsing repeated triggers
 * into a single reapply.
 */
package tv.branerex;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class FoullscreenActivity extends AppCompatActivity implements Runnable
{
    /**
     * These fields are static and shared by every instance. onStart copies restoredUiState into
     * the per-instance uiState, and onSaveInstanceState resets uiState to defaultUiState.
     */
    public static int defaultUiState=1;
    public static int restoredUiState;

    private Handler handler=new Handler();

    public boolean fullscreen=true;
    public int uiState=FoullscreenActivity.defaultUiState;

    public void enableFullscreen()
    {
        fullscreen=true;
        applyFullscreen();
    }

    public void applyFullscreen()
    {
        // This guard makes every automatic reapply a no-op after exitFullscreen, until
        // enableFullscreen sets the flag again.
        if(fullscreen==false)
            return;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // FORCE_NOT_FULLSCREEN is cleared first because exitFullscreen adds it. Left set, it would
        // keep the status bar shown despite FLAG_FULLSCREEN.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public void exitFullscreen()
    {
        fullscreen=false;

        // The reverse of applyFullscreen. It swaps the window flags and drops every system UI flag
        // except LAYOUT_STABLE, so the bars come back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyFullscreen();

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                // Reapplies as soon as the bars are shown. Because of the fullscreen guard, this
                // does nothing once exitFullscreen has run.
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    applyFullscreen();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN || keyCode==KeyEvent.KEYCODE_VOLUME_UP)
        {
            // Removing and then reposting means a burst of volume presses triggers only one
            // reapply, 500 ms after the last press. The key is still passed to super for its
            // normal handling.
            handler.removeCallbacks(this);
            handler.postDelayed(this,500);
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        uiState=defaultUiState;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        uiState=restoredUiState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            handler.removeCallbacks(this);
            handler.postDelayed(this,300);
        } else
        {
            // Losing focus cancels any pending reapply, so fullscreen is not forced while another
            // window holds focus.
            handler.removeCallbacks(this);
        }
    }



    @Override
    public void run()
    {
        applyFullscreen();
    }
}
