/*
 * Each getInstance call wraps people.db in a new open helper, built on the application context.
 * Callers follow the order open, then read or write, then close, as MainActivity and
 * Constant.getFavData do. Every query uses the database field that open sets, so open must come
 * first. On the first open, onCreate builds both tables and fills them from LESSONS and
 * STEP_COUNTS.
 */
package com.galrilio.people.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrilio.people.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons database: category holds the lessons with their favourite flag, sub_category the
 * ordered step images of each lesson (ref_id is the lesson's id). It is created with its lessons
 * on first open.
 */
public class DatabaseAccess {
    /**
     * LESSONS and STEP_COUNTS are parallel arrays and must stay the same length. Index i becomes
     * lesson id i + 1 with that many steps; for example, "prince" is id 2 with steps 1 to 3.
     */
    private static final String[] LESSONS = {"princess", "prince"};
    private static final int[] STEP_COUNTS = {4, 3};

    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        // onCreate runs only when people.db does not exist yet, so while the version stays 1,
        // edits to the seed arrays reach only new databases.
        openHelper = new SQLiteOpenHelper(context, "people.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, img_name TEXT NOT NULL, fav INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE sub_category (id INTEGER PRIMARY KEY, ref_id INTEGER NOT NULL, step INTEGER NOT NULL, img_name TEXT NOT NULL)");
                for (int i = 0; i < LESSONS.length; i++) {
                    ContentValues lesson = new ContentValues();
                    lesson.put("id", i + 1);
                    lesson.put("name", LESSONS[i]);
                    lesson.put("img_name", LESSONS[i]);
                    db.insert("category", null, lesson);
                    for (int step = 1; step <= STEP_COUNTS[i]; step++) {
                        ContentValues row = new ContentValues();
                        row.put("ref_id", i + 1);
                        row.put("step", step);
                        // Step image names are the lesson name, an underscore, the step number and
                        // ".webp"; for example, step 4 of "princess" is "princess_4.webp".
                        row.put("img_name", LESSONS[i] + "_" + step + ".webp");
                        db.insert("sub_category", null, row);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call returns a new instance. The application context keeps the helper from holding on
     * to an activity.
     */
    public static DatabaseAccess getInstance(Context context) {
        return new DatabaseAccess(context.getApplicationContext());
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        // Calling close without an earlier open does nothing.
        if (database != null) {
            database.close();
        }
    }

    public List<Category> getCategoryData() {
        List<Category> categories = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT id, name, img_name FROM category ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return categories;
    }

    /**
     * The step image names of a lesson, in step order.
     */
    public List<String> getSubCategoryData(int refId) {
        List<String> steps = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT img_name FROM sub_category WHERE ref_id = ? ORDER BY step",
                new String[]{String.valueOf(refId)})) {
            while (cursor.moveToNext()) {
                steps.add(cursor.getString(0));
            }
        }
        return steps;
    }

    public int getFav(int id) {
        try (Cursor cursor = database.rawQuery("SELECT fav FROM category WHERE id = ?", new String[]{String.valueOf(id)})) {
            // An id with no row gives 0, the same as a lesson that is not a favourite.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Toggles the lesson's favourite flag between 0 and 1.
     */
    public void updateFav(int id) {
        // Computing 1 - fav inside SQL flips 0 to 1 and 1 to 0 in a single statement, with no read
        // first. An id with no row changes nothing.
        database.execSQL("UPDATE category SET fav = 1 - fav WHERE id = ?", new Object[]{id});
    }
}
