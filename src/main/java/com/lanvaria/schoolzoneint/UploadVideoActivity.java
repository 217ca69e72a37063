package com.lanvaria.schoolzoneint;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened by HomeWorkAddActivity's video button with no extras and no result expected; nothing
 * else of it is used.
 */
public class UploadVideoActivity extends AppCompatActivity {
}
