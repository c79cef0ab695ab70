/*
 * Reads every lesson from the database once at creation, closes the database again and shows the
 * lessons two per row. A tap on a lesson starts DrawingActivity with that lesson's id as the
 * "ref_id" extra, and a separate button opens the saved drawings screen.
 */
package com.galrilio.people;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.people.adapter.SelectImageAdapter;
import com.galrilio.people.database.DatabaseAccess;
import com.galrilio.people.model.Category;

import java.util.List;

/**
 * The launcher: a grid of the lessons; a tap opens the lesson in DrawingActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        // The database is open only for this one read, and the list stays usable after close
        // because each row has already been copied into a Category.
        databaseAccess.open();
        List<Category> categories = databaseAccess.getCategoryData();
        databaseAccess.close();

        RecyclerView recyclerView = findViewById(R.id.rec_category);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new SelectImageAdapter(this, categories, (view, position, image) -> {
            Intent intent = new Intent(this, DrawingActivity.class);
            // position indexes the same categories list the adapter was built with, so the extra
            // is the lesson id that its sub_category rows use as ref_id.
            intent.putExtra("ref_id", categories.get(position).id);
            startActivity(intent);
        }));

        findViewById(R.id.btn_my_creation).setOnClickListener(view -> startActivity(new Intent(this, MyCreationActivity.class)));
    }
}
