package com.galrilio.people.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.galrilio.people.R;
import com.galrilio.people.database.DatabaseAccess;
import com.galrilio.people.model.ToolsModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Constant {

    /**
     * Decodes an asset image, or returns null when the asset is missing or undecodable.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to fit inside width by height, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The text with its first line in bold, such as the "1/5" over the steps label.
     */
    public static CharSequence getTextString(String text) {
        SpannableString string = new SpannableString(text);
        int end = text.indexOf('\n');
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, end < 0 ? text.length() : end, 0);
        return string;
    }

    public static String getCapitalizeString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Sends the image file to an app that the user picks, through this app's FileProvider.
     */
    public static void shareImage(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shows an asset image large in a dialog; a tap on it closes the dialog.
     */
    public static void displayImageDialog(Context context, String path) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(getBitmapFromAsset(context, path));
        imageView.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
    }

    /**
     * Header tools, in DrawingActivity's order: 0 exit, 1 eraser, 2 clear, 3 favourite, 4 save.
     */
    public static List<ToolsModel> getHeaderModel() {
        List<ToolsModel> list = new ArrayList<>();
        list.add(new ToolsModel(R.drawable.exit_select, R.drawable.exit_unselect));
        list.add(new ToolsModel(R.drawable.eraser_select, R.drawable.eraser_unselect));
        list.add(new ToolsModel(R.drawable.clear_select, R.drawable.clear_unselect));
        list.add(new ToolsModel(R.drawable.un_fav_select, R.drawable.un_fav_select_1));
        list.add(new ToolsModel(R.drawable.save_select, R.drawable.save_unselect));
        return list;
    }

    /**
     * Bottom tools, listed backwards: DrawingActivity appends the thumbnail and reverses the list,
     * which gives 0 thumbnail, 1 brush, 2 colour, 3 stroke width, 4 hint, 5 zoom.
     */
    public static List<ToolsModel> getBottomModel() {
        List<ToolsModel> list = new ArrayList<>();
        list.add(new ToolsModel(R.drawable.zoom_select, R.drawable.zoom_unselect));
        list.add(new ToolsModel(R.drawable.select_hide_view, R.drawable.un_select_hide_view));
        list.add(new ToolsModel(R.drawable.stroke_select, R.drawable.stroke_unselect));
        list.add(new ToolsModel(R.drawable.color_select, R.drawable.color_unselect));
        list.add(new ToolsModel(R.drawable.brush_select, R.drawable.brush_unselect));
        return list;
    }

    /**
     * The lesson's favourite flag: 0 when it is not a favourite.
     */
    public static int getFavData(Context context, int id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        int fav = databaseAccess.getFav(id);
        databaseAccess.close();
        return fav;
    }
}
