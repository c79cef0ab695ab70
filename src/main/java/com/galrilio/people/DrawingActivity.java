/*
 * Runs a step-by-step drawing screen. init reads the list of step image names for the intent's
 * ref_id from the database and shows the current step as a hint image next to the DrawView. It
 * builds a header toolbar through a RecyclerView adapter and a bottom toolbar of ImageViews
 * rebuilt by invalidView, and both toolbars read their selection state from shared ToolsModel
 * lists. The previous/next, undo/redo and tool buttons switch DrawView between paint, erase and
 * zoom. Saving draws paintLayout into a bitmap and writes it on an AsyncTask once storage
 * permission is held, then shares it or opens ShareImage; interstitial and banner ads load around
 * these steps.
 */
package com.galrilio.people;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.galrilio.people.adapter.HeaderToolsAdapter;
import com.galrilio.people.database.DatabaseAccess;
import com.galrilio.people.model.CustomFlag;
import com.galrilio.people.model.ToolsModel;
import com.galrilio.people.util.Constant;
import com.galrilio.people.util.TouchImageView;
import com.galrilio.people.view.DrawView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.warkiz.widget.IndicatorSeekBar;

import hari.bounceview.BounceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import static android.graphics.Bitmap.Config.ARGB_8888;

/**
 * Screen state lives in fields shared by the touch handlers, the dialogs and the save task. Every
 * handler runs on the main thread except SaveImageTask.doInBackground.
 */
public class DrawingActivity extends AppCompatActivity {


    /**
     * Holds the current step's asset bitmap. setSteps gives the unscaled bitmap to imageView and
     * then reassigns this field to the result of Constant.scaleBitmap, so the field and the shown
     * image can differ.
     */
    Bitmap bitmap;
    /**
     * Hint image for the current step. Its visibility decides whether captures include the hint,
     * and the zoom tool only turns on while it is visible.
     */
    TouchImageView imageView;
    ImageView btn_next,btn_undo,btn_redo,btn_previous;
    DrawView paintView;
    /**
     * position indexes imageStepsList, and the previous/next handlers keep it in 0..size-1. width
     * is the display width in pixels. cellSize is width / 6, so a 1080 px wide display gives 180.
     */
    int position, width,cellSize;
    /**
     * Read from the intent extra "ref_id", defaulting to 0. It selects the step list and the
     * favourite flag, and it is passed on to ShareImage.
     */
    int ref_id;
    TextView text_steps;
    DatabaseAccess databaseAccess;
    ProgressDialog progressDialog;
    /**
     * Indexes into the toolbar lists. ERASE_ACTION and FAV_ACTION index headerToolsModels, while
     * BRUSH_ACTION and ZOOM_ACTION index bottomToolsModels after setBottomAdapter reverses it.
     * ERASE_ACTION and BRUSH_ACTION share the value 1 but point into different lists.
     */
    int ERASE_ACTION = 1, BRUSH_ACTION = 1, ZOOM_ACTION = 5, FAV_ACTION = 3;
    /**
     * When true, SaveImage writes into the .share folder and onPostExecute hands the file to
     * Constant.shareImage instead of opening ShareImage.
     */
    boolean isShare = false;
    /**
     * Asset file names under images/, one per step. setSteps and setBottomAdapter call get on it
     * without a size check, so init needs at least one entry.
     */
    private List<String> imageStepsList;


    private AdView adFBView;
    private InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView mAdView;

    /**
     * Every capture draws this layout into a bitmap of its current width and height, so it must
     * already be laid out when a save or preview starts.
     */
    FrameLayout paintLayout;
    /**
     * Container for the bottom toolbar ImageViews, which invalidView removes and recreates.
     */
    LinearLayout img_layout;
    RecyclerView header_rec, bottom_rec;
    HeaderToolsAdapter headerToolsAdapter;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    //ADAPTER LIST
    List<ToolsModel> bottomToolsModels, headerToolsModels;
    /**
     * Scratch reference that invalidView and setActionClick overwrite on each use. It carries no
     * meaning between calls.
     */
    ToolsModel toolsModel;
    /**
     * Favourite icons chosen by setFavArray and written into the header model at FAV_ACTION.
     */
    int selectIcon;
    int unSelectIcon;
    /**
     * Absolute path of the last file SaveImage wrote. It is set on the background thread and read
     * in onPostExecute, and null there means the write failed.
     */
    String sharePath;
    /**
     * Holds the bottom toolbar views in display order. It is cleared and refilled on each
     * invalidView call.
     */
    List<ImageView> imageViewList = new ArrayList<>();

    /**
     * Stops a second brush dialog from opening while one is showing. showBrushDialog sets it, and
     * that dialog's OK and Cancel buttons clear it.
     */
    boolean isDialogOpen = false;
    /**
     * Replaced by each showAdWithDelay call. onPause clears pending callbacks on the current
     * instance.
     */
    Handler handler;


    /**
     * Loads an AdMob banner into the view with id nativeadView.
     */
    private void showbanner(){

        mAdView = findViewById(R.id.nativeadView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);

    }

    /**
     * Builds an Audience Network banner 50 dp high with the placement id from resources, adds it
     * to banner_container and starts loading. init calls this last.
     */
    private void showFBBanner(){

        adFBView = new AdView(this,getResources().getString(R.string.FB_BANER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adFBView);
        adFBView.loadAd();
    }


    /**
     * Initialises Mobile Ads with the app id, creates an AdMob interstitial and loads the first
     * ad. The listener reloads after each close so a new ad is ready for the next show.
     */
    private void showInterstitial(){
        MobileAds.initialize(this, getResources().getString(R.string.App_id));
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Reload the ad once it has been closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts a new delayed ad check each time.
        handler.removeCallbacksAndMessages(null);

    }



    @Override
    protected void onResume() {
        super.onResume();

        // Each resume creates a new interstitial and replaces the field that showSaveDialog, the
        // delayed check and onDestroy all read, so they only see the newest ad.
        showFBInterstitial();
        showAdWithDelay();
    }


    /**
     * isAdLoaded stays false until this asynchronous load finishes, which is why every show site
     * checks it first.
     */
    private void showFBInterstitial(){

        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.FB_INTERSTITIEL_PLACEMENT_ID));
        interstitialAd.loadAd();
    }

    /**
     * 90000 ms is 90 s. Each resume posts its own check, which onPause removes, and the ad is shown
     * only if it loaded and is still valid at that moment.
     */
    private void showAdWithDelay() {

        // The no-argument Handler binds to the calling thread's looper. Because onResume runs on
        // the main thread, run() touches the ad on the UI thread.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if interstitialAd has been loaded successfully
                if(interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show the ad if it is invalidated
                if(interstitialAd.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAd.show();

            }
        }, 90000);
    }


    /**
     * setContentView must come first because init looks up views by id. setClick must follow init
     * because it attaches listeners to buttons that init finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        init();
        setClick();
    }


    /**
     * Previous and next use touch listeners. ACTION_DOWN shows the red pressed icon, and ACTION_UP
     * moves one step when it can, otherwise it shows the disabled icon. Both return true, so they
     * consume the whole gesture.
     */
    private void setClick() {

        btn_previous.setOnClickListener(view -> {

        });


        btn_previous.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_previous.setImageResource(R.drawable.previous_red);
                    break;
                case MotionEvent.ACTION_UP:
                    // Example with 3 steps at position 1: on release, position becomes 0, setSteps
                    // shows the first image, next turns blue again, and previous is disabled
                    // because position is now <= 0.
                    if (position > 0) {
                        btn_next.setImageResource(R.drawable.forward_blue);
                        btn_previous.setImageResource(R.drawable.previous_blue);

                        position--;
                        setSteps();
                        if (position <= 0) {
                            btn_previous.setImageResource(R.drawable.previous_disable);
                        }
                    } else {
                        btn_previous.setImageResource(R.drawable.previous_disable);
                    }
                    break;

            }
            return true;
        });


        btn_next.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_next.setImageResource(R.drawable.forward_red);
                    break;
                case MotionEvent.ACTION_UP:
                    // Example with 3 steps at position 1: on release, position becomes 2, and
                    // because 2 >= size - 1 the next button shows its disabled icon.
                    if (position < imageStepsList.size() - 1) {
                        btn_next.setImageResource(R.drawable.forward_blue);
                        btn_previous.setImageResource(R.drawable.previous_blue);
                        position++;
                        setSteps();
                        if (position >= imageStepsList.size() - 1) {
                            btn_next.setImageResource(R.drawable.forward_disable);
                        }
                    } else {
                        btn_next.setImageResource(R.drawable.forward_disable);
                    }
                    break;

            }
            return true;
        });

    }

    /**
     * Asks for both storage permissions with request code 1, which onRequestPermissionsResult
     * matches.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(DrawingActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);
    }


    /**
     * Returns true only when both read and write are granted. If either is missing, goSaveImage
     * asks again.
     */
    public boolean checkPermission(Context context) {

        int readResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles only request code 1 and looks only at the first result, the read permission. A
     * denial or an empty result (a cancelled request) starts nothing, so that save attempt is
     * dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1) {

            if (grantResults.length > 0) {
                boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (storageAccepted) {
                    new SaveImageTask().execute();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Shows step `position` and updates the caption. Evaluation runs left to right, so position +
     * 1 is an int sum before concatenation: position 1 of 5 gives "2/5", then a line break and the
     * steps string, all passed through Constant.getTextString.
     */
    public void setSteps() {
        bitmap = Constant.getBitmapFromAsset(this, "images/" + imageStepsList.get(position));
        imageView.setImageBitmap(bitmap);
        bitmap = Constant.scaleBitmap(bitmap, width, width);
        text_steps.setText(Constant.getTextString(position + 1 + "/" + imageStepsList.size() + "\n" + getString(R.string.steps)));
    }

    /**
     * This runs on the AsyncTask background thread and writes the capture that onPreExecute drew
     * on the main thread. isShare chooses the hidden .share folder over the Drawing folder.
     * sharePath is set to null when the write fails.
     */
    private void SaveImage(Bitmap captureView) {
        File filePath = getApplicationContext().getExternalFilesDir(null);
        String fullPath = filePath.getAbsolutePath() + "/PrincessPaint/Drawing/";
        String sharePathFull = filePath.getAbsolutePath() + "/PrincessPaint/.share/";
        File saveDir;

        if (isShare) {
            saveDir = new File(sharePathFull);
        } else {
            saveDir = new File(fullPath);
        }

        // mkdirs creates the nested folders in one call, and its return value is ignored. If
        // creation fails, the FileOutputStream below throws, and the catch sets sharePath to null.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // The file is named by the current time in milliseconds. The delete covers a second save
        // landing in the same millisecond.
        File imageFile = new File(saveDir, System.currentTimeMillis() + ".webp");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // Set before writing so that onPostExecute sees the path; the catch clears it on any
        // failure.
        sharePath = imageFile.getAbsolutePath();

        // try-with-resources closes the stream on both paths. A false return from compress is
        // turned into an IOException so it reaches the same catch as stream errors.
        try (OutputStream fout = new FileOutputStream(imageFile)) {
            if (!captureView.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                throw new IOException("The drawing could not be written");
            }
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
            sharePath = null;
        }
        // Media scan requests go out for the storage root and for the new file path, whether or
        // not the write succeeded.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        sendBroadcast(intent);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getAbsolutePath()))));
    }


    /**
     * Splits a save across threads. The view is drawn into a bitmap in onPreExecute on the main
     * thread, only the file write runs in doInBackground, and onPostExecute reacts to sharePath on
     * the main thread. The String result is always null.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        Bitmap captureView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The capture happens here with the hint visibility that goSaveImage just set, so the
            // bitmap matches the user's with-hint or without-hint choice.
            captureView = Bitmap.createBitmap(paintLayout.getWidth(), paintLayout.getHeight(), ARGB_8888);
            Canvas canvas = new Canvas(captureView);
            paintLayout.draw(canvas);

            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();


        }

        @Override
        protected String doInBackground(Void... voids) {


            // SaveImage reports through the sharePath field rather than a return value. AsyncTask
            // makes field writes from doInBackground visible to onPostExecute.
            SaveImage(captureView);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The hint is shown again after every save, whatever visibility the save dialog chose.
            imageView.setVisibility(View.VISIBLE);
            // There are three outcomes: a failure toast when the write failed, a share when
            // isShare is true, and otherwise ShareImage opens with the path, IsDrawing set to true
            // and the ref_id.
            if (sharePath == null) {
                Toast.makeText(DrawingActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            } else if (isShare) {

                Constant.shareImage(sharePath, DrawingActivity.this);
            } else {
                Intent intent = new Intent(DrawingActivity.this, ShareImage.class);
                intent.putExtra("imagePath", sharePath);
                intent.putExtra("IsDrawing", true);
                intent.putExtra("ref_id", ref_id);
                startActivity(intent);
                Toast.makeText(DrawingActivity.this, getString(R.string.save_toast), Toast.LENGTH_SHORT).show();


            }

        }

    }


    /**
     * The call order matters. Views must exist before setSteps, and the step list must be read
     * before setSteps and setBottomAdapter. setHeaderAdapter must create headerToolsAdapter before
     * setPaintAction and the DrawView callback use it through setRedoUndoAction.
     */
    private void init() {
        ref_id = getIntent().getIntExtra("ref_id", 0);
        progressDialog = new ProgressDialog(this);

        paintLayout = findViewById(R.id.paintLayout);
        img_layout = findViewById(R.id.img_layout);
        imageView = findViewById(R.id.imageView);
        btn_next = findViewById(R.id.btn_next);
        btn_undo = findViewById(R.id.btn_undo);
        btn_redo = findViewById(R.id.btn_redo);
        btn_previous = findViewById(R.id.btn_previous);
        text_steps = findViewById(R.id.text_steps);
        paintView = findViewById(R.id.paintView);
        header_rec = findViewById(R.id.header_rec);
        bottom_rec = findViewById(R.id.bottom_rec);


        // The database is opened only for this read and closed right after.
        DatabaseAccess dbAccess = DatabaseAccess.getInstance(this);
        dbAccess.open();
        imageStepsList = dbAccess.getSubCategoryData(ref_id);
        dbAccess.close();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        cellSize = width / 6;
        Log.e("imageStepsList", imageStepsList.size() + "==" + ref_id);

        setSteps();
        setHeaderAdapter();
        setBottomAdapter();

        // Registers setRedoUndoAction as DrawView's event callback so the undo/redo icons can
        // follow its stack sizes.
        paintView.setEvent(this::setRedoUndoAction);

        setPaintAction();


        // On release, painting is turned off before the redo, and setRedoUndoAction then replaces
        // the red pressed icon. In this class, only setPaintAction and the header eraser action
        // turn painting back on.
        btn_redo.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_redo.setImageResource(R.drawable.redo_red);
                    break;
                case MotionEvent.ACTION_UP:

                    paintView.setPaintEnable(false);
                    paintView.onClickRedo();
                    setRedoUndoAction();
                    break;

            }
            return true;
        });


        // Works like redo: on release, painting is disabled, the last stroke is undone, and the
        // icons are refreshed from the new stack sizes.
        btn_undo.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_undo.setImageResource(R.drawable.undo_red);
                    break;
                case MotionEvent.ACTION_UP:
                    paintView.setPaintEnable(false);
                    paintView.onClickUndo();
                    setRedoUndoAction();
                    break;

            }
            return true;
        });


        showFBBanner();
    }

    /**
     * Chooses each icon from DrawView's stack size: a size of 0 or less gives u_1 for redo and u_2
     * for undo, and any positive size gives the blue icon. Example: one stroke and no undo leaves
     * undo blue and redo on u_1.
     */
    public void setRedoUndoAction() {


        if (paintView.getRedoSize()<= 0) {
            btn_redo.setImageResource(R.drawable.u_1);
        } else {
            btn_redo.setImageResource(R.drawable.redo_blue);
        }


        if (paintView.getUndoSize() <= 0) {
            btn_undo.setImageResource(R.drawable.u_2);
        } else {
            btn_undo.setImageResource(R.drawable.undo_blue);
        }

        Log.e("getRedoSize",paintView.getRedoSize()+"=="+paintView.getUndoSize());

        // Refreshes the header grid, which may show new selection or favourite state.
        headerToolsAdapter.notifyDataSetChanged();

    }

    /**
     * The header is a 5-column grid. Positions 0 to 4 map to exit, eraser, clear, favourite toggle
     * and save. setFavArray runs before the adapter is built so the favourite icon starts correct.
     */
    public void setHeaderAdapter() {

        header_rec.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        headerToolsModels = Constant.getHeaderModel();
        setFavArray();
        headerToolsAdapter = new HeaderToolsAdapter(this, headerToolsModels, new HeaderToolsAdapter.SetClickListener() {
            @Override
            public void OnItemClick(int position) {
                switch (position) {
                    case 0:
                        showExitDialog();
                        break;
                    case 1:
                        // Eraser mode selects the header eraser, deselects brush and zoom in the
                        // bottom list, turns zoom off and turns painting with the eraser on, then
                        // rebuilds the bottom bar from the updated flags.
                        headerToolsModels.get(ERASE_ACTION).setSelect(true);
                        headerToolsAdapter.setArray(headerToolsModels);
                        bottomToolsModels.get(ZOOM_ACTION).setSelect(false);
                        bottomToolsModels.get(BRUSH_ACTION).setSelect(false);
                        paintView.setZoomEnabled(false, imageView);
                        paintView.setPaintEnable(true);
                        paintView.setEraserEnable(true);
                        invalidView();
                        break;
                    case 2:
                        // The icons are refreshed after clearing in case the clear changed the
                        // undo/redo stack sizes.
                        paintView.clearDrawing();
                        setRedoUndoAction();
                        break;
                    case 3:
                        // Calls updateFav for ref_id, then setFavArray reads the flag back through
                        // Constant.getFavData, and setArray pushes the new icons to the header.
                        databaseAccess = DatabaseAccess.getInstance(DrawingActivity.this);
                        databaseAccess.open();
                        databaseAccess.updateFav(ref_id);
                        databaseAccess.close();
                        setFavArray();
                        headerToolsAdapter.setArray(headerToolsModels);

                        break;
                    case 4:
                        showSaveDialog();
                        break;

                }
            }

            @Override
            public void OnImageClick(int position) {

            }
        });

        header_rec.setAdapter(headerToolsAdapter);
    }

    /**
     * getFavData returning 0 picks the un_fav icons, and any other value picks the red ones. Only
     * the model at FAV_ACTION changes here; callers must call setArray or notify the adapter for
     * the grid to show it.
     */
    public void setFavArray() {

        if (Constant.getFavData(this, ref_id) == 0) {
            selectIcon = R.drawable.un_fav_select;
            unSelectIcon = R.drawable.un_fav_select_1;
        } else {
            selectIcon = R.drawable.fav_red_select;
            unSelectIcon = R.drawable.fav_red_unselect;

        }

        headerToolsModels.get(FAV_ACTION).setIcon(selectIcon);
        headerToolsModels.get(FAV_ACTION).setUn_select_icon(unSelectIcon);
    }

    /**
     * Brush mode turns the eraser and zoom off and painting on, deselects the header eraser, and
     * leaves BRUSH_ACTION as the only selected bottom tool. init, the brush button and
     * disableZoomView all end here.
     */
    public void setPaintAction() {
        paintView.setEraserEnable(false);
        paintView.setPaintEnable(true);
        paintView.setZoomEnabled(false, imageView);
        headerToolsModels.get(ERASE_ACTION).setSelect(false);
        headerToolsAdapter.setArray(headerToolsModels);
        for (int i = 0; i < bottomToolsModels.size(); i++) {
            bottomToolsModels.get(i).setSelect(false);
        }
        bottomToolsModels.get(BRUSH_ACTION).setSelect(true);
        invalidView();
        paintView.setPaintEnable(true);
        paintView.setEnabled(true);
        paintView.setClickable(true);
        setRedoUndoAction();
    }

    /**
     * Appends a thumbnail model for the last step, then reverses the list so the thumbnail sits at
     * index 0. For example, tools [a, b, c, d, e] plus thumbnail t become [t, e, d, c, b, a], so
     * index 1 is e. BRUSH_ACTION and ZOOM_ACTION count in this reversed order.
     */
    public void setBottomAdapter() {
        bottom_rec.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
        bottomToolsModels = Constant.getBottomModel();
        bottomToolsModels.add(new ToolsModel("images/" + imageStepsList.get(imageStepsList.size()-1)));
        Collections.reverse(bottomToolsModels);
        bottomToolsModels.get(BRUSH_ACTION).setSelect(true);
        invalidView();


    }

    /**
     * Rebuilds the whole bottom bar from the models on each call rather than updating views in
     * place. Equal weights share the row width, and the margins are 15 px. Any change to a model's
     * isSelect or icons shows only after this runs.
     */
    public void invalidView() {

        imageViewList.clear();
        img_layout.removeAllViews();
        for (int i = 0; i < bottomToolsModels.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            layoutParams.setMargins(15, 15, 15, 15);
            // This local shadows the hint-image field. Inside the loop, imageView is the new
            // toolbar button, not the hint.
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);

            // An effectively final copy of i, needed because the touch lambda captures it.
            int pos = i;
            toolsModel = bottomToolsModels.get(pos);

            // Index 0 is treated as the thumbnail only when its strIcon is non-empty. Tapping it
            // opens the last step's image in a dialog, and every other slot becomes a touch-driven
            // tool.
            if (i == 0 && !TextUtils.isEmpty(toolsModel.strIcon)){
                imageView.setImageBitmap(Constant.getBitmapFromAsset(this,toolsModel.strIcon));
                imageView.setOnClickListener(view -> {
                    Constant.displayImageDialog(this,"images/" + imageStepsList.get(imageStepsList.size()-1));
                });

            }else {

                // Selected tools show icon and others show un_select_icon. setActionClick uses the
                // same two fields for the pressed and released look.
                if (toolsModel.isSelect){
                    imageView.setImageResource(toolsModel.icon);
                } else {
                    imageView.setImageResource(toolsModel.un_select_icon);
                }




                imageView.setOnTouchListener((view, event) -> {
                    setActionClick(pos, imageView, event);
                    return true;
                });

            }

            imageViewList.add(imageView);
            img_layout.addView(imageView);
        }


    }


    /**
     * ACTION_DOWN shows the model's icon as a pressed state, and ACTION_UP restores un_select_icon
     * before acting on pos. Actions that call invalidView redraw the bar from isSelect, while the
     * colour and brush actions keep the released icon.
     */
    public void setActionClick(int pos, ImageView view, MotionEvent event) {

        toolsModel = bottomToolsModels.get(pos);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setImageResource(toolsModel.icon);
                break;
            case MotionEvent.ACTION_UP:
                view.setImageResource(toolsModel.un_select_icon);
                switch (pos) {
                    case 1:
                        setPaintAction();
                        break;
                    case 2:
                        setColorDialog();
                        break;
                    case 3:
                        // A brush dialog cannot be cancelled from outside, so this flag is the
                        // only guard against stacking two.
                        if (!isDialogOpen){
                            showBrushDialog(this);
                        }

                        break;
                    case 4:

                        // Toggle the hint image
                        if (imageView.getVisibility() == View.VISIBLE){
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }

                        int hintIcon = 0;
                        int hintUnSelectIcon = 0;
                        // The tool's two icons are swapped to match the new hint visibility, and
                        // the model is written back before invalidView redraws the bar.
                        if (imageView.getVisibility() == View.VISIBLE) {
                            hintIcon = R.drawable.select_hide_view;
                            hintUnSelectIcon = R.drawable.un_select_hide_view;
                        } else {
                            hintIcon = R.drawable.un_select_view;
                            hintUnSelectIcon = R.drawable.select_view;


                        }
                        toolsModel = bottomToolsModels.get(pos);
                        toolsModel.setIcon( hintIcon);
                        toolsModel.setUn_select_icon( hintUnSelectIcon);

                        bottomToolsModels.set(pos, toolsModel);
                        invalidView();
                        break;
                    case 5:

                        // A tap while zoom is on returns to brush mode. A tap while zoom is off
                        // enables zoom only when the hint is visible, and a tap with the hint
                        // hidden does nothing.
                        if (paintView.getZoomEnabled()) {

                            disableZoomView();

                        } else {

                            if (imageView.getVisibility() == View.VISIBLE) {
                                // Painting, enabled and clickable are all turned off on DrawView
                                // while zooming, and only ZOOM_ACTION stays selected.
                                paintView.setPaintEnable(false);
                                paintView.setEnabled(false);
                                paintView.setClickable(false);
                                paintView.setZoomEnabled(true, imageView);
                                headerToolsModels.get(ERASE_ACTION).setSelect(false);
                                headerToolsAdapter.setArray(headerToolsModels);
                                for (int i = 0; i < bottomToolsModels.size(); i++) {
                                    bottomToolsModels.get(i).setSelect(false);
                                }
                                bottomToolsModels.get(ZOOM_ACTION).setSelect(true);
                                invalidView();
                            }
                        }
                        break;
                }
        }
    }

    /**
     * Turns zoom off and clears every bottom selection. setPaintAction then reselects the brush,
     * and the final invalidView repeats the rebuild that setPaintAction already did.
     */
    public void disableZoomView() {

        paintView.setZoomEnabled(false, imageView);

        headerToolsModels.get(ERASE_ACTION).setSelect(false);
        headerToolsAdapter.setArray(headerToolsModels);
        for (int i = 0; i < bottomToolsModels.size(); i++) {
            bottomToolsModels.get(i).setSelect(false);
        }
        setPaintAction();

        invalidView();


    }

    /**
     * Colour picker dialog. It can be cancelled with back but not by touching outside. Only the
     * select button applies the colour.
     */
    public void setColorDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_color_pallete);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ColorPickerView colorPickerView = dialog.findViewById(R.id.colorPickerView);
        ImageView btn_close_picker = dialog.findViewById(R.id.btn_close_picker);
        ImageView btn_select_color = dialog.findViewById(R.id.btn_select_color);
        // A one-element array so the listener lambda can store the picked colour. If the listener
        // has not fired before select is pressed, the value applied is 0.
        int color[] = new int[1];
        BrightnessSlideBar brightnessSlideBar = dialog.findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);

        CustomFlag customFlag = new CustomFlag(this, R.layout.layout_flag);
        colorPickerView.setFlagView(customFlag);

        // The cast chooses the ColorListener overload for this lambda.
        colorPickerView.setColorListener((ColorListener) (selectedColor, fromUser) -> color[0] = selectedColor);

        btn_close_picker.setOnClickListener(v -> dialog.dismiss());
        btn_select_color.setOnClickListener(v -> {
            paintView.setDrawingColor(color[0]);
            dialog.dismiss();
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Brush-size dialog with a 0 to 50 seekbar starting at DrawView's current paint width. It
     * cannot be cancelled, so only OK or Cancel close it, and both reset isDialogOpen.
     */
    public void showBrushDialog(Activity activity) {

        isDialogOpen = true;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_stroke);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;

        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView textView = dialog.findViewById(R.id.textView);
        IndicatorSeekBar i_seekbar = dialog.findViewById(R.id.i_seekbar);
        ImageView btn_ok = dialog.findViewById(R.id.btn_ok);
        i_seekbar.setMax(50);
        textView.setText(Constant.getTextString(String.valueOf(paintView.getPaintWidth())));
        i_seekbar.setProgress(paintView.getPaintWidth());
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            isDialogOpen = false;
        });

        btn_ok.setOnClickListener(view -> {
            isDialogOpen = false;
            // The stroke is applied from the seekbar only on OK; Cancel leaves the width
            // unchanged.
            paintView.setDrawingStroke(i_seekbar.getProgress());
            dialog.dismiss();
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Back always opens the exit confirmation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Shows a preview of the current canvas with with-hint and without-hint choices. Each choice
     * sets isHintShow and recaptures through getHintBitmap, which also changes the real hint
     * view's visibility.
     */
    public void showSaveDialog() {

        // A Facebook interstitial that is loaded and not invalidated is shown first. The save
        // dialog opens either way.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView capture = dialog.findViewById(R.id.imageView);
        ImageView btn_with_hint = dialog.findViewById(R.id.btn_with_hint);
        ImageView btn_without_hint = dialog.findViewById(R.id.btn_without_hint);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        ImageView btn_done = dialog.findViewById(R.id.btn_done);

        BounceView.addAnimTo(btn_cancel);
        BounceView.addAnimTo(btn_with_hint);
        BounceView.addAnimTo(btn_without_hint);
        BounceView.addAnimTo(btn_done);
        // The first preview shows the canvas as it is on screen, before any hint choice is
        // applied.
        Bitmap captureView = Bitmap.createBitmap(paintLayout.getWidth(), paintLayout.getHeight(), ARGB_8888);
        Canvas canvas = new Canvas(captureView);
        paintLayout.draw(canvas);
        capture.setImageBitmap(captureView);

        btn_with_hint.setOnClickListener(v -> {
            isHintShow = true;
            capture.setImageBitmap(getHintBitmap());

        });

        btn_without_hint.setOnClickListener(v -> {
            isHintShow = false;
            capture.setImageBitmap(getHintBitmap());
        });
        // isHintShow keeps its last value between dialogs and starts false. Pressing Done without
        // choosing uses the earlier choice, or saves without the hint if none was ever made.
        btn_done.setOnClickListener(v -> {
            goSaveImage();
            dialog.dismiss();
        });

        btn_cancel.setOnClickListener(v -> dialog.dismiss());

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * The listeners are attached after show, which works because the buttons belong to the
     * dialog's inflated view. The right button closes the dialog and finishes the activity.
     */
    public void showExitDialog() {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_exit_paint, null);
        dialogBuilder.setView(dialogView);
        ImageView btn_close = dialogView.findViewById(R.id.btn_close);
        ImageView btn_right = dialogView.findViewById(R.id.btn_right);
        BounceView.addAnimTo(btn_close);
        BounceView.addAnimTo(btn_right);
        AlertDialog imgDiag = dialogBuilder.create();
        Objects.requireNonNull(imgDiag.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        imgDiag.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        imgDiag.show();
        btn_close.setOnClickListener(v -> imgDiag.dismiss());
        btn_right.setOnClickListener(v -> {
            imgDiag.dismiss();
            finish();
        });
    }

    /**
     * Set by the save dialog's hint buttons and read by goSaveImage and getHintBitmap.
     */
    boolean isHintShow;

    /**
     * Applies the hint choice to the real view, then starts the save task, or asks for permission
     * first. In that case onRequestPermissionsResult starts the task once read access is granted,
     * and the visibility set here stays until onPostExecute shows the hint again.
     */
    public void goSaveImage() {


        if (isHintShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (!checkPermission(getApplicationContext())) {
            requestPermission();
        } else {
            new SaveImageTask().execute();
        }


    }

    /**
     * Sets the hint visibility from isHintShow, then draws paintLayout into a new bitmap of its
     * current size for the preview.
     */
    public Bitmap getHintBitmap() {


        if (isHintShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        Bitmap captureView = Bitmap.createBitmap(paintLayout.getWidth(), paintLayout.getHeight(), ARGB_8888);
        Canvas canvas = new Canvas(captureView);
        paintLayout.draw(canvas);
        return captureView;
    }


    /**
     * A loaded interstitial that has not been invalidated is shown as the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                interstitialAd.show();
            }
        }
        super.onDestroy();
    }
}
