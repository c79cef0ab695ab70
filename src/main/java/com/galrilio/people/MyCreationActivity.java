/*
 * Lists the files in PrincessPaint/Drawing under the app's external files folder in a two-column
 * grid, sorted by name in reverse. The grid adapter, the full-screen pager and the delete handler
 * all work on the one paths list. A thumbnail tap builds a pager over that list, opened at the
 * tapped picture. While the pager is showing, back only hides it.
 */
package com.galrilio.people;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrilio.people.adapter.DrawingAdapter;
import com.galrilio.people.adapter.FullScreenAdapter;
import com.galrilio.people.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The saved drawings of PrincessPaint/Drawing, newest first, to share, delete or see full screen.
 */
public class MyCreationActivity extends AppCompatActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        viewPager = findViewById(R.id.view_pager);

        // The file names are the save times in milliseconds.
        File folder = new File(getExternalFilesDir(null), "PrincessPaint/Drawing");
        // list() returns null when the folder does not exist yet, as before the first save, and
        // the grid then starts empty.
        String[] names = folder.list();
        List<String> paths = new ArrayList<>();
        if (names != null) {
            // This is a reverse string sort. For names of equal length, as millisecond save times
            // are, it puts the newest first, so "1700000000500" comes before "1700000000100".
            Arrays.sort(names, Collections.reverseOrder());
            for (String name : names) {
                paths.add(new File(folder, name).getPath());
            }
        }

        DrawingAdapter drawingAdapter = new DrawingAdapter(this, paths);
        drawingAdapter.setListener(new DrawingAdapter.SetClickListener() {
            @Override
            public void OnItemClick(String path) {
                // A fresh pager adapter is built on each tap over the current list, so pictures
                // deleted since the last tap no longer appear.
                viewPager.setAdapter(new FullScreenAdapter(MyCreationActivity.this, paths));
                // indexOf finds the tapped picture's page. Each path occurs only once because the
                // paths come from distinct file names in one folder.
                viewPager.setCurrentItem(paths.indexOf(path), false);
                viewPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnDeleteClick(String path, int position) {
                // The file, its entry in paths and the grid are updated in that order, so the list
                // never keeps an entry for a file this handler deleted.
                new File(path).delete();
                paths.remove(position);
                drawingAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnShareClick(String path, int position) {
                Constant.shareImage(path, MyCreationActivity.this);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rec_creation);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(drawingAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen pager and only leaves the screen when the pager is
        // already hidden.
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
