/*
 * Runs the start screen. On creation it checks permissions, starts loading a full-screen
 * interstitial ad and a banner ad, applies a custom font to the toolbar and both buttons, and
 * wires the click and menu handlers. Each button passes a permission check and then leads to
 * either the creations list or the first editing screen. When an interstitial is ready it is shown
 * first and navigation runs from its close callback; otherwise navigation happens at once. Menu
 * items open a privacy page, the share sheet, the store listing, the publisher's store search or
 * the help screen.
 */
package com.example.eyecolorchanger.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartScreenActivity extends AppCompatActivity  implements View.OnClickListener {
    Toolbar tbMainScreen;
    /**
     * Loaded once in bindview and reused by init for the two buttons, so bindview must run before
     * init.
     */
    private Typeface tf;
    private Animation am1;
    private Button btnStartCreation, btnCreation;
    private String tag;
    private Intent intent;
    private int id;

    /**
     * One interstitial serves both button paths. It is reloaded after each close, so a later tap
     * can show an ad again.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);
        // The result is ignored here. The button handlers call it again and go on only when it
        // returns true.
        Utility.checkPermission(StartScreenActivity.this);

        // Loading starts before the views are bound, so the ad has the whole time the user spends
        // on this screen to become ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The order matters: bindview sets the buttons and tf that init uses, and addlistener
        // needs the buttons to be non-null.
        bindview();
        init();
        addlistener();


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void bindview() {
        btnStartCreation = findViewById(R.id.ivBtnStartCreation);
        btnCreation = findViewById(R.id.ivBtnCreation);
        tbMainScreen = findViewById(R.id.toolbar_mainscreen);

        tf = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");
        // Only children present at this moment are restyled. The toolbar's text views get the font
        // before setSupportActionBar installs the toolbar as the action bar.
        for (int i = 0; i < tbMainScreen.getChildCount(); i++) {
            View v = tbMainScreen.getChildAt(i);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setTypeface(tf);
            }
        }
        setSupportActionBar(tbMainScreen);
    }

    private void init() {
        btnStartCreation.setTypeface(tf);
        btnCreation.setTypeface(tf);
        am1 = AnimationUtils.loadAnimation(StartScreenActivity.this, R.anim.rotate_my);
    }

    private void addlistener() {
        btnCreation.setOnClickListener(StartScreenActivity.this);
        btnStartCreation.setOnClickListener(StartScreenActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched id consumes the event by returning true. Any other item falls through to
        // the superclass.
        int id = item.getItemId();
        if (id == R.id.action_main_screen_privacy) {
            loadPrivacy();
            return true;
        }
        if (id == R.id.otvShare) {
            loadeShare();
            return true;
        }
        if (id == R.id.otvRateus) {
            loadRateUs();
            return true;
        }
        if (id == R.id.otvMoreapp) {
            loadGetMore();
            return true;
        }
        if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpScreenFragmentActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void loadPrivacy() {
        // Opens the policy page in whatever installed app handles web links.
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse("https://privacy.example/policy"));
        startActivity(webIntent);
    }
    @Override
    public void onClick(View view) {
        // When checkPermission returns false the tap starts nothing, so the user has to tap again
        // after granting access.
        switch (view.getId()) {
            case R.id.ivBtnCreation:
                if (Utility.checkPermission(StartScreenActivity.this)) {
                    id = 102;
                    loadMyCreationActivity();
                }
                break;
            case R.id.ivBtnStartCreation:
                if (Utility.checkPermission(StartScreenActivity.this)) {
                    id = 101;
                    loadFirstActivity();
                }
                break;
        }
    }

    private void loadMyCreationActivity() {
       // If an ad is ready it is shown and navigation waits for onAdClosed below; otherwise
       // MyCreationActivity opens at once. Either way finish() removes the start screen from the
       // back stack.
       if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent in=new Intent(StartScreenActivity.this, MyCreationActivity.class);
            startActivity(in);
            finish();
        }

        // The listener is replaced on every tap, so the button pressed last decides where
        // onAdClosed navigates. The callback also starts loading the next ad before leaving.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent in=new Intent(StartScreenActivity.this, MyCreationActivity.class);
                startActivity(in);
                finish();
            }
        });
    }

    private void loadFirstActivity() {

        // Follows the same ad-then-navigate pattern as loadMyCreationActivity, with FirstActivity
        // as the destination.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Intent in=new Intent(StartScreenActivity.this, FirstActivity.class);
            startActivity(in);
            finish();
        }

        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent in=new Intent(StartScreenActivity.this, FirstActivity.class);
                startActivity(in);
                finish();
            }
        });
    }

    private void loadRateUs() {
        try {
            // The market scheme is handled only by an installed store app. Without one,
            // startActivity throws ActivityNotFoundException, which becomes a toast.
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + getPackageName()));
            startActivity(browse);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(StartScreenActivity.this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadGetMore() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        String strUrl = "market://search?q=pub:" + Utility.DEV_ACC_NAME;
        webIntent.setData(Uri.parse(strUrl));
        // Like loadRateUs, a device without a store app gets a toast.
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(StartScreenActivity.this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadeShare() {
        // The shared text is the app name followed by a store link built from this package name.
        // The system lets the user pick the receiving app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
