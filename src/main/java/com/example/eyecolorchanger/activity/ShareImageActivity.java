/*
 * Displays the finished edited image and shares its saved file, either to a specific app or
 * through the system chooser. Display reads the static bitmap
 * AddTextAndStickerActivity.finalEditedImage, and sharing reads the static path urlForShareImage,
 * so both must be set before this screen starts. Every share option builds one ACTION_SEND intent
 * carrying a FileProvider content URI and a text line with a store link built from this app's
 * package name. The app-specific options pin the intent to one package and show a toast if
 * launching fails. Back and the toolbar arrow both lead to MyCreationActivity.
 */
package com.example.eyecolorchanger.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.Global;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView imgFinalImg;
    /**
     * These layouts act as the share buttons; this activity is their click listener.
     */
    private LinearLayout llWhatsapp, llFacebook, llInstagram, llShareMore;

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        bindview();
        addListner();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void bindview() {
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        this.imgFinalImg = findViewById(R.id.imgFinalImg);
        // The image comes from a static field on the editor activity rather than from the intent.
        this.imgFinalImg.setImageBitmap(AddTextAndStickerActivity.finalEditedImage);
        this.llWhatsapp = findViewById(R.id.llWhatsapp);
        this.llFacebook = findViewById(R.id.llFacebook);
        this.llInstagram = findViewById(R.id.llInstagram);
        this.llShareMore = findViewById(R.id.llShareMore);
        // The custom title view gets the header font, and the action bar title is cleared so only
        // that view shows a title.
        Global.setHeaderFont(getApplicationContext(), findViewById(R.id.toolbar_title));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(null);
    }

    /**
     * Clears the task and starts MyCreationActivity as the new root, so the editing screens below
     * are dropped from the stack.
     */
    public void onBackPressed() {

        Intent intent = new Intent(this,MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    private void addListner() {
        this.llWhatsapp.setOnClickListener(this);
        this.llFacebook.setOnClickListener(this);
        this.llInstagram.setOnClickListener(this);
        this.llShareMore.setOnClickListener(this);
        // Unlike onBackPressed, the toolbar arrow starts MyCreationActivity without task flags,
        // after finishing this screen.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareImageActivity.this.finish();
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
            }
        });
    }
    public void onClick(View v) {
        // The URI and intent are built before the switch, so they are built for any click,
        // including views that reach default.
        Uri imagUri = FileProvider.getUriForFile(
                ShareImageActivity.this, "com.animephotoeditor.sharingan.eyeschanger.provider",
                new File(AddTextAndStickerActivity.urlForShareImage));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imagUri);
        // The shared text ends with a store listing URL formed from this app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        switch (v.getId()) {
            case R.id.llFacebook:
                try {
                    // setPackage limits delivery to one app; if that app is absent, startActivity
                    // throws ActivityNotFoundException, which is caught here and shown as a toast.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.llInstagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
            // No package is set here, so the system chooser lists every app that accepts an image
            // send.
            case R.id.llShareMore:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            case R.id.llWhatsapp:
                try {
                    // Same pattern as the other app-specific options: pin the package and show the
                    // not-installed toast if the launch throws.
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
