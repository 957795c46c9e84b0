package com.zalravio.amyuser.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalravio.amyuser.R;

/**
 * Adds or edits one audio entry of an advert and hands it back to PostAdvActivity (request 101).
 * Editing starts with the entry's extras ("id", "title", "embadCode", "place", "language",
 * "duration"); the result carries "title", "code", "place", "language", "duration" and "id".
 */
public class AddAudioActivity extends AppCompatActivity {
    private EditText titleED, codeED, placeED, languageED, durationED;
    private Button saveBTN;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.add_audio));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        init();

        // Filled only when an entry is edited; a new entry starts with no extras.
        id = getIntent().getStringExtra("id");
        titleED.setText(getIntent().getStringExtra("title"));
        codeED.setText(getIntent().getStringExtra("embadCode"));
        placeED.setText(getIntent().getStringExtra("place"));
        languageED.setText(getIntent().getStringExtra("language"));
        durationED.setText(getIntent().getStringExtra("duration"));

        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleED.getText().toString().trim().isEmpty()) {
                    titleED.setError("Enter the audio title");
                    titleED.requestFocus();
                    return;
                }
                // A new entry gets a new id, so a later edit of it can be matched in the list.
                if (id == null || id.isEmpty()) {
                    id = String.valueOf(System.currentTimeMillis());
                }
                Intent intent = new Intent();
                intent.putExtra("title", titleED.getText().toString());
                intent.putExtra("code", codeED.getText().toString());
                intent.putExtra("place", placeED.getText().toString());
                intent.putExtra("language", languageED.getText().toString());
                intent.putExtra("duration", durationED.getText().toString());
                intent.putExtra("id", id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * PostAdvActivity does not check the result code, so leaving returns no data at all (an
     * empty Intent would add an empty entry there).
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        titleED = (EditText) findViewById(R.id.audioTitleED);
        codeED = (EditText) findViewById(R.id.audioCodeED);
        placeED = (EditText) findViewById(R.id.audioPlaceED);
        languageED = (EditText) findViewById(R.id.audioLanguageED);
        durationED = (EditText) findViewById(R.id.audioDurationED);
        saveBTN = (Button) findViewById(R.id.audioSaveBTN);
    }
}
