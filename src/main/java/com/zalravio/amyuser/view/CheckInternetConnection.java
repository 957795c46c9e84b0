/*
 * Holds the user on a retry screen until the network is usable. Each tap on the retry button asks
 * Utils.isNetworkAvailable; when it reports a connection, the screen opens SplashActivity and
 * finishes itself, and otherwise it shows a short toast and stays where it is.
 */
package com.zalravio.amyuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.utils.Utils;

/**
 * Shown when there is no connection. Retry starts the app again from the splash screen once a
 * connection is back.
 */
public class CheckInternetConnection extends AppCompatActivity {
    private Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_internet_connection);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(CheckInternetConnection.this)) {
                    startActivity(new Intent(CheckInternetConnection.this, SplashActivity.class));
                    // Finishing removes this screen from the back stack, so the restarted flow
                    // cannot return to it.
                    finish();
                } else {
                    Toast.makeText(CheckInternetConnection.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
