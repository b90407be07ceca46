package com.example.eyecolorchanger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.adapter.PagerFragmentAdapter;

public class MyPhotosFragmentActivity extends FragmentActivity implements View.OnClickListener {
    public static final String CONFIRM_IMAGE = "confirm_image";
    Button button;
    Button button2;
    SharedPreferences.Editor editor;
    FragmentManager fm;
    int height;
    ViewPager myPhotoPager;
    SharedPreferences sharedRead;
    int width;

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photos_layout);
        bindview();
        addlistener();
    }

    private void bindview() {
        this.sharedRead = getSharedPreferences("setting", MODE_PRIVATE);
        this.editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
        this.height = displayMetrics.heightPixels;
        this.fm = getSupportFragmentManager();
        this.myPhotoPager = (ViewPager) findViewById(R.id.my_photo_pager);
        // "uri_path" holds paths joined by "!". An absent value gives "", which splits to a single
        // empty entry.
        this.myPhotoPager.setAdapter(new PagerFragmentAdapter(this, this.fm, this.sharedRead.getString("uri_path", "").split("!"), this.width, this.height));
        this.button = (Button) findViewById(R.id.delete);
        this.button2 = (Button) findViewById(R.id.confirm);
    }

    private void addlistener() {
        this.button.setOnClickListener(this);
        this.button2.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Intent intent = new Intent();
                intent.putExtra(CONFIRM_IMAGE, this.myPhotoPager.getCurrentItem());
                // -1 is RESULT_OK. The caller receives the index of the page being viewed under
                // CONFIRM_IMAGE.
                setResult(-1, intent);
                finish();
                return;
            case R.id.delete:
                String[] pathArray = this.sharedRead.getString("uri_path", "").split("!");
                int currentPgae = this.myPhotoPager.getCurrentItem();
                String currentUri = pathArray[currentPgae];
                String new_uri_str = "";
                // Drops every entry equal to the current path, duplicates included, and re-joins
                // with a trailing "!". For example, "a!b!c" with b current becomes "a!c!".
                for (int i = 0; i < pathArray.length; i++) {
                    if (!pathArray[i].equals(currentUri)) {
                        new_uri_str = new_uri_str + pathArray[i] + "!";
                    }
                }
                this.editor.putString("uri_path", new_uri_str);
                // Written synchronously so the stored list matches the pager before it is rebuilt.
                this.editor.commit();
                // split discards trailing empty strings, so "a!c!" gives two entries. The pager is
                // rebuilt only while at least two paths remain; with one or none left, the
                // activity closes.
                pathArray = new_uri_str.split("!");
                if (pathArray.length > 1) {
                    this.myPhotoPager.setAdapter(new PagerFragmentAdapter(this, getSupportFragmentManager(), pathArray, this.width, this.height));
                    this.myPhotoPager.setCurrentItem(currentPgae);
                    return;
                }
                finish();
                return;
            default:
                return;
        }
    }
}
