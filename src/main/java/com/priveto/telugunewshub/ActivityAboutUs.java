/*
 * Shows a static about-us screen by inflating its layout; it has no other behaviour.
 */
package com.priveto.telugunewshub;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityAboutUs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_about_us);
    }
}
