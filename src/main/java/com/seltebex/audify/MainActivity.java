package com.seltebex.audify;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher page. Reading starts from other apps' share sheets; this page opens the settings
 * pages.
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
