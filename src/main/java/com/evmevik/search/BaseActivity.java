package com.evmevik.search;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app: an AppCompat activity, so the DayNight theme and
 * AppCompatDelegate's night mode apply to all of them.
 */
public class BaseActivity extends AppCompatActivity {
}
