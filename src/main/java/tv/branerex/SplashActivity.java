/*
 * Launch screen that only starts MainActivity and finishes, so back from the player does not
 * return here.
 */
package tv.branerex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tv.branerex.pages.MainActivity;

/**
 * Launcher: opens the player screen and closes itself.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
