/*
 * Pages through image paths stored as one delimited shared-preference string and lets the user
 * either confirm a page or remove it. The value under FirstActivity.URI_PATH in the "setting"
 * preferences is split on FirstActivity.FIRST_TOKEN, and the pieces are handed to
 * PagerFragmentAdapter along with the screen size. Confirm returns the current page index to the
 * caller. Delete rewrites the stored string without that path and rebuilds the pager, or finishes
 * when nothing more than one entry is left.
 */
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
    Button deleteButton;
    Button confirmButton;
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
        // The reader and the editor both target the same "setting" preferences file.
        this.sharedRead = getSharedPreferences("setting", MODE_PRIVATE);
        this.editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels is passed on to the page adapter.
        this.width = displayMetrics.widthPixels;
        this.height = displayMetrics.heightPixels;
        this.fm = getSupportFragmentManager();
        this.myPhotoPager = findViewById(R.id.my_photo_pager);
        // String.split drops trailing empty strings, so a value ending in the token does not
        // produce an empty last page; an empty stored value still yields one empty element.
        this.myPhotoPager.setAdapter(new PagerFragmentAdapter(this, this.fm, this.sharedRead.getString(FirstActivity.URI_PATH, "").split(FirstActivity.FIRST_TOKEN), this.width, this.height));
        this.deleteButton = findViewById(R.id.delete);
        this.confirmButton = findViewById(R.id.confirm);
    }

    private void addlistener() {
        this.deleteButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Intent intent = new Intent();
                intent.putExtra(CONFIRM_IMAGE, this.myPhotoPager.getCurrentItem());
                // The caller receives the index of the page being viewed under CONFIRM_IMAGE.
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.delete:
                // Rebuilds the stored string from every entry not equal to the current one, each
                // followed by the token, so duplicates of the current path are removed too. For
                // example, [a, b, c] on page 1 becomes "a"+T+"c"+T, which splits back to [a, c].
                String[] pathArray = this.sharedRead.getString(FirstActivity.URI_PATH, "").split(FirstActivity.FIRST_TOKEN);
                int currentPgae = this.myPhotoPager.getCurrentItem();
                String currentUri = pathArray[currentPgae];
                String new_uri_str = "";
                for (int i = 0; i < pathArray.length; i++) {
                    if (!pathArray[i].equals(currentUri)) {
                        new_uri_str = new_uri_str + pathArray[i] + FirstActivity.FIRST_TOKEN;
                    }
                }
                this.editor.putString(FirstActivity.URI_PATH, new_uri_str);
                // commit writes synchronously, so the value is saved before the pager is rebuilt
                // from it.
                this.editor.commit();
                pathArray = new_uri_str.split(FirstActivity.FIRST_TOKEN);
                // One remaining entry, or none (an empty string splits to one empty element),
                // finishes the activity. Otherwise the same index is reselected, which now shows
                // the entry that followed the removed one.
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
