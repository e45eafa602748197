/*
 * Shows one Exercise received as the Parcelable extra "object". Its title goes in the toolbar, its
 * animation (looped) or, when it has none, its image goes in the header, and its description is
 * shown as white HTML text in a WebView on a dark background.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import unnamed.Exercise;

public class DetailActivity extends AppCompatActivity {

    Exercise exercise;
    ImageView imageView;
    WebView webView;



    private AnimationDrawable animation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The extra is required: every line below reads exercise without a null check.
        if(getIntent().getParcelableExtra("object") != null){
            exercise = getIntent().getParcelableExtra("object");

        }

        getSupportActionBar().setTitle(exercise.getTitle());
         webView=  findViewById(R.id.webview);
         imageView = findViewById(R.id.image_title);
        // An animation id of 0 means none, as food rows from CategorySubListActivity pass. Any
        // nonzero id is set as the background and started.
        if(exercise.getAnimationRes() != 0){
            imageView.setBackgroundResource(exercise.getAnimationRes());
            startAnimation();
        }else
            imageView.setImageResource(exercise.getImageRes());
        webView.setBackgroundColor(Color.parseColor("#53514e"));
        // The description is inserted as HTML inside a white font tag, so any markup in it is
        // rendered, and the white text stands out on the dark background set above.
        webView.loadDataWithBaseURL("","<font color='white'>" + exercise.getDescription() + "</font>","text/html","charset=utf-8","UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void startAnimation(){
        runOnUiThread(new AnimationStartRunnable());
    }
    class AnimationStartRunnable implements  Runnable{

        @Override
        public void run() {

            // The cast relies on the background set in onCreate being a frame-animation drawable.
            // setOneShot(false) makes the frames loop until the screen closes.
            animation = (AnimationDrawable) imageView.getBackground();
            animation.setOneShot(false);
            animation.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
