/*
 * Shows two buttons: one opens the repeat-time page, the other launches the skip-header page for a
 * result, passing the URL held in MyApplication as its initial home URL.
 */
package com.seltebex.audify;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher page. Reading starts from other apps' share sheets; this page opens the settings
 * pages.
 */
public class MainActivity extends AppCompatActivity
{
    // The skip-header page hands its rules to MyApplication itself; its result needs nothing here.
    private final ActivityResultLauncher<Intent> skipHeaderPageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {});

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opened with startActivity because no result is read back.
        findViewById(R.id.mainPageRepeatTimeButton).setOnClickListener(view ->
                startActivity(new Intent(this, RepeatTimeActivity.class)));
        findViewById(R.id.mainPageSkipHeaderButton).setOnClickListener(view ->
        {
            Intent intent = new Intent(this, SkipHeaderPageActivity.class);
            // Reads the shared current URL at click time, so it reflects the page last stored
            // through setCurrentUrl.
            intent.putExtra("SETTINGS_INITIAL_HOME_URL_KEY", ((MyApplication) getApplication()).getCurrentUrl());
            skipHeaderPageActivityResultLauncher.launch(intent);
        });
    }
}
