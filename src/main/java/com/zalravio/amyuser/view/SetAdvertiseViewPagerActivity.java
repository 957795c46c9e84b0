/*
 * Shows the activity_set_advertise_view_pager layout and adds no behaviour in code.
 */
package com.zalravio.amyuser.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalravio.amyuser.R;

public class SetAdvertiseViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_advertise_view_pager);
    }
}
