/*
 * Lists the audio entries of one advert, and each row shows the title, place, language and
 * duration and renders the entry's embed code in a WebView. The entries are not passed in the
 * intent. They are read from the static audioList of AdvertiseEditAdapter when the "from" extra
 * names it, and from AdvertiseAdapter's static list otherwise. The chosen field must therefore be
 * filled before this activity starts.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.AdvertiseAdapter;
import com.zalravio.amyuser.adaptor.AdvertiseEditAdapter;
import com.zalravio.amyuser.model.AudioData;

import java.util.ArrayList;

/**
 * The audio entries of one advert: the list the adapter named by the "from" extra has set.
 */
public class AudioDetailsActivity extends AppCompatActivity {

    private ArrayList<AudioData> audioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.audio));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        // A missing "from" value, or any other value, falls back to AdvertiseAdapter's list.
        if ("AdvertiseEditAdapter".equals(getIntent().getStringExtra("from"))) {
            audioList = AdvertiseEditAdapter.audioList;
        } else {
            audioList = AdvertiseAdapter.audioList;
        }
        ListView audioListView = (ListView) findViewById(R.id.audioListView);
        audioListView.setAdapter(new AudioDetailsAdapter());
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

    private class AudioDetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the list's size at the time the ListView asks.
            return audioList.size();
        }

        @Override
        public Object getItem(int position) {
            return audioList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused without inflating, but each call still looks up its views
            // and reloads the WebView.
            if (view == null) {
                view = LayoutInflater.from(AudioDetailsActivity.this).inflate(R.layout.audio_details_row, parent, false);
            }
            AudioData audioData = audioList.get(position);
            ((TextView) view.findViewById(R.id.audioTitle)).setText(audioData.getTitle());
            ((TextView) view.findViewById(R.id.audioPlace)).setText("Place : " + audioData.getPlace());
            ((TextView) view.findViewById(R.id.audioLanguage)).setText("Language : " + audioData.getLanguage());
            ((TextView) view.findViewById(R.id.audioDuration)).setText("Duration : " + audioData.getDuration());
            WebView webView = (WebView) view.findViewById(R.id.audioWebView);
            // JavaScript is turned on before loading, so scripts in the embed markup can run.
            webView.getSettings().setJavaScriptEnabled(true);
            // The embed code is loaded as an HTML document, not as a URL.
            webView.loadData(audioData.getEmbadCode(), "text/html", "UTF-8");
            return view;
        }
    }
}
