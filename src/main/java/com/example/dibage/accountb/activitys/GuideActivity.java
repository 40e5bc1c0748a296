/*
 * Shows the activity_guide layout with no logic of its own; the tests reach it after consent is
 * given.
 */
package com.example.dibage.accountb.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.dibage.accountb.R;

public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
