/*
 * Runs the photo editing screen: it takes the bitmap left in MainActivity.sharedBitmap, scales it
 * to fit the canvas, and lets the user lay sticker overlays on it and pick one of fourteen filter
 * previews, the first being the unfiltered image. Half a second after onCreate the canvas is
 * shrunk to the fitted bitmap's size, and from then on sourceBitmap, previewImage and canvasLayout
 * share those bounds, which captureLayout relies on. A chosen filter only replaces the picture in
 * previewImage, so sourceBitmap stays the base for every later pick. The done button snapshots
 * canvasLayout with its overlays and writes it as a PNG to external storage before opening
 * SavedImg.
 */
package com.lornevex.FaceMaskActivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.AdManager;
import com.lornevex.facemaskphotoeditor.MainActivity;
import com.lornevex.facemaskphotoeditor.R;
import com.lornevex.facemaskphotoeditor.SavedImg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Edits one image at a time; all work, filter rendering included, runs in UI callbacks or in
 * Handlers created on the main thread, so each render holds up the UI while it lasts.
 */
public class EditImageActivity extends Activity {

    /**
     * Static, so other classes can read it; starts as MainActivity.sharedBitmap and is then
     * replaced by a copy scaled to the canvas, which every filter, capture size and refit reads.
     */
    public static Bitmap sourceBitmap;
    /**
     * Null at each onCreate; after saveBitmap it holds the PNG file that was just targeted,
     * whether or not the write succeeded.
     */
    public static File outputFile;
    /**
     * Fourteen preview slots filled by the effect button, where slot n holds the same result
     * applyFilter(n) shows; slot 0 is sourceBitmap itself.
     */
    public static Bitmap[] filterBitmaps;
    /**
     * Image the next addOverlay call puts on a new StickerView; loadAssetImage sets it here, and
     * being public static it can also be set from outside this class before a sticker or text
     * result arrives.
     */
    public static Bitmap assetBitmap;
    ImageView maskButton, effectButton, stickerButton, textButton, backButton, doneButton, previewImage;
    RecyclerView filterList;
    FilterPreviewAdapter filterAdapter;
    RecyclerView.LayoutManager filterLayoutManager;
    String[] filterNames = null;
    /**
     * Every overlay addOverlay creates is appended here, in creation order.
     */
    ArrayList<StickerView> overlayHistory = new ArrayList<>();
    /**
     * The overlay currently in edit mode, or null before the first one is added; tapping the
     * canvas or pressing done turns its edit mode off but keeps the reference.
     */
    StickerView selectedOverlay;
    private final String TAG = MainActivity.class.getSimpleName();
    FrameLayout canvasLayout;
    /**
     * Canvas size read once, before the canvas is shrunk to the bitmap; fitBitmapToStoredSize uses
     * these because afterwards canvasLayout's own size equals the fitted bitmap.
     */
    int canvasHeight, canvasWidth;
    TextView headingText;
    LinearLayout cropLayout, bottomPanel;
    RelativeLayout maskPanel;
    private RecyclerView stickerGrid;
    /**
     * Paths relative to the assets root, rebuilt by loadAssetList each time the mask button is
     * pressed; loadAssetImage indexes into it.
     */
    private ArrayList<String> assetPaths;
    private FaceMaskAdapter maskAdapter;
    /**
     * Stacking list of overlays: addOverlay appends, onRemove drops and onBringToFront moves an
     * entry to the end.
     */
    private ArrayList<View> overlayViews;

    // Apply warm hue rotation filter
    public static Bitmap hueRotateWarm(Bitmap bitmap, int degrees) {
        // Reads every pixel into one int array, row by row with stride width, so width times
        // height must fit in an int; the input bitmap is left unchanged and a new bitmap of the
        // same size and config is returned.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] pixels = new int[(height * width)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Pi is rounded to 3.14159, and sine and cosine are kept as integers scaled by 256; for
        // the 5 degrees every caller passes, sin is 22 and cos is 255 after truncation.
        double radians = ((double) degrees * 3.14159d) / 180.0d;
        int sin = (int) (Math.sin(radians) * 256.0d);
        int cos = (int) (Math.cos(radians) * 256.0d);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                // Channels are unpacked from ARGB; the source alpha is never read, and each output
                // pixel gets alpha 255.
                int red = (pixels[index] >> 16) & 255;
                int green = (pixels[index] >> 8) & 255;
                int blue = pixels[index] & 255;
                // Weights are in hundredths: luma is 30 percent red, 59 percent green and 11
                // percent blue, and redDiff and blueDiff are each channel minus that luma.
                int greenPart = green * 59;
                int bluePart = blue * 11;
                int redDiff = ((red * 100) - greenPart - bluePart) / 100;
                int redPart = red * 30;
                int greenDiff = ((green * 41) + redPart - bluePart) / 100;
                int blueDiff = (redPart - greenPart + (blue * 89)) / 100;
                int luma = (redPart + greenPart + bluePart) / 100;
                // Rotates the redDiff and blueDiff pair by the angle and divides by 256 to undo
                // the scaling; Java integer division truncates toward zero, so negative results
                // round up.
                int rotatedRed = ((sin * blueDiff) + (cos * redDiff)) / 256;
                int rotatedBlue = ((blueDiff * cos) - (redDiff * sin)) / 256;
                int rotatedGreen = ((rotatedRed * -51) - (rotatedBlue * 19)) / 100;
                // Worked example for grey 100,100,100 at 5 degrees: redDiff 30, blueDiff 60, luma
                // 100, rotatedRed 35, rotatedBlue 57, rotatedGreen -28, giving output 135,72,157.
                int outRed = rotatedRed + luma;
                // Each channel is clamped to 0..255 before packing, so the shift below cannot
                // spill into a neighbouring channel.
                if (outRed < 0) {
                    outRed = 0;
                } else if (outRed > 255) {
                    outRed = 255;
                }
                int outGreen = rotatedGreen + luma;
                if (outGreen < 0) {
                    outGreen = 0;
                } else if (outGreen > 255) {
                    outGreen = 255;
                }
                int outBlue = luma + rotatedBlue;
                if (outBlue < 0) {
                    outBlue = 0;
                } else if (outBlue > 255) {
                    outBlue = 255;
                }
                // Packs alpha 255 with the clamped channels, overwriting the pixel in the working
                // array since it is not read again.
                pixels[index] = outBlue | (0xFF000000 | outRed << 16 | outGreen << 8);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Apply cool hue rotation filter
    public static Bitmap hueRotateCool(Bitmap bitmap, int degrees) {
        // Same pipeline as hueRotateWarm; only the red weights differ: redDiff weights red by -70
        // and luma by -30, so a strong red lowers luma instead of raising it.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] pixels = new int[(height * width)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double radians = ((double) degrees * 3.14159d) / 180.0d;
        int sin = (int) (Math.sin(radians) * 256.0d);
        int cos = (int) (Math.cos(radians) * 256.0d);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int red = (pixels[index] >> 16) & 255;
                int green = (pixels[index] >> 8) & 255;
                int blue = pixels[index] & 255;
                int greenPart = green * 59;
                int bluePart = blue * 11;
                // Grey 100,100,100 at 5 degrees traces to redDiff -140, blueDiff 0, luma 40,
                // rotatedRed -139, rotatedBlue 12 and rotatedGreen 68, so the output is 0,108,52.
                int redDiff = ((red * -70) - greenPart - bluePart) / 100;
                int redPart = red * -30;
                int greenDiff = ((green * 41) + redPart - bluePart) / 100;
                int blueDiff = (redPart - greenPart + (blue * 89)) / 100;
                int luma = (redPart + greenPart + bluePart) / 100;
                int rotatedRed = ((sin * blueDiff) + (cos * redDiff)) / 256;
                int rotatedBlue = ((blueDiff * cos) - (redDiff * sin)) / 256;
                int rotatedGreen = ((rotatedRed * -51) - (rotatedBlue * 19)) / 100;
                int outRed = rotatedRed + luma;
                // Negative sums such as the -99 red in the grey example clamp to 0.
                if (outRed < 0) {
                    outRed = 0;
                } else if (outRed > 255) {
                    outRed = 255;
                }
                int outGreen = rotatedGreen + luma;
                if (outGreen < 0) {
                    outGreen = 0;
                } else if (outGreen > 255) {
                    outGreen = 255;
                }
                int outBlue = luma + rotatedBlue;
                if (outBlue < 0) {
                    outBlue = 0;
                } else if (outBlue > 255) {
                    outBlue = 255;
                }
                pixels[index] = outBlue | (0xFF000000 | outRed << 16 | outGreen << 8);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Apply magenta hue rotation filter
    public static Bitmap hueRotateMagenta(Bitmap bitmap, int degrees) {
        // Same pipeline again, with red weighted 20 in redDiff, -50 in greenDiff, -10 in blueDiff
        // and 100 in luma, so luma can pass 255 before clamping: pure white gives (25500 + 15045 +
        // 2805) / 100 = 433.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] pixels = new int[(height * width)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double radians = ((double) degrees * 3.14159d) / 180.0d;
        int sin = (int) (Math.sin(radians) * 256.0d);
        int cos = (int) (Math.cos(radians) * 256.0d);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int red = (pixels[index] >> 16) & 255;
                int green = (pixels[index] >> 8) & 255;
                int blue = pixels[index] & 255;
                int greenPart = green * 59;
                int bluePart = blue * 11;
                int redDiff = ((red * 20) - greenPart - bluePart) / 100;
                int greenDiff = ((red * -50) + (green * 41) - bluePart) / 100;
                int blueDiff = ((red * -10) - greenPart + (blue * 89)) / 100;
                int luma = ((red * 100) + greenPart + bluePart) / 100;
                // Grey 100,100,100 at 5 degrees: redDiff -50, blueDiff 20, luma 170, rotatedRed
                // -48, rotatedBlue 24, rotatedGreen 19, output 122,189,194.
                int rotatedRed = ((sin * blueDiff) + (cos * redDiff)) / 256;
                int rotatedBlue = ((blueDiff * cos) - (redDiff * sin)) / 256;
                int rotatedGreen = ((rotatedRed * -51) - (rotatedBlue * 19)) / 100;
                int outRed = rotatedRed + luma;
                if (outRed < 0) {
                    outRed = 0;
                } else if (outRed > 255) {
                    outRed = 255;
                }
                int outGreen = rotatedGreen + luma;
                if (outGreen < 0) {
                    outGreen = 0;
                } else if (outGreen > 255) {
                    outGreen = 255;
                }
                int outBlue = luma + rotatedBlue;
                if (outBlue < 0) {
                    outBlue = 0;
                } else if (outBlue > 255) {
                    outBlue = 255;
                }
                pixels[index] = outBlue | (0xFF000000 | outRed << 16 | outGreen << 8);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Apply green hue rotation filter
    public static Bitmap hueRotateGreen(Bitmap bitmap, int degrees) {
        // Same pipeline with red weighted 70 in redDiff and -30 in greenDiff; luma and blueDiff
        // use the same weights as hueRotateWarm.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] pixels = new int[(height * width)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double radians = ((double) degrees * 3.14159d) / 180.0d;
        int sin = (int) (Math.sin(radians) * 256.0d);
        int cos = (int) (Math.cos(radians) * 256.0d);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int red = (pixels[index] >> 16) & 255;
                int green = (pixels[index] >> 8) & 255;
                int blue = pixels[index] & 255;
                int greenPart = green * 59;
                int bluePart = blue * 11;
                // Grey 100,100,100 at 5 degrees: redDiff 0, blueDiff 60, luma 100, rotatedRed 5,
                // rotatedBlue 59, rotatedGreen -13, output 105,87,159.
                int redDiff = ((red * 70) - greenPart - bluePart) / 100;
                int greenDiff = ((red * -30) + (green * 41) - bluePart) / 100;
                int redPart = red * 30;
                int blueDiff = (redPart - greenPart + (blue * 89)) / 100;
                int luma = (redPart + greenPart + bluePart) / 100;
                int rotatedRed = ((sin * blueDiff) + (cos * redDiff)) / 256;
                int rotatedBlue = ((blueDiff * cos) - (redDiff * sin)) / 256;
                int rotatedGreen = ((rotatedRed * -51) - (rotatedBlue * 19)) / 100;
                int outRed = rotatedRed + luma;
                if (outRed < 0) {
                    outRed = 0;
                } else if (outRed > 255) {
                    outRed = 255;
                }
                int outGreen = rotatedGreen + luma;
                if (outGreen < 0) {
                    outGreen = 0;
                } else if (outGreen > 255) {
                    outGreen = 255;
                }
                int outBlue = luma + rotatedBlue;
                if (outBlue < 0) {
                    outBlue = 0;
                } else if (outBlue > 255) {
                    outBlue = 255;
                }
                pixels[index] = outBlue | (0xFF000000 | outRed << 16 | outGreen << 8);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editimage);

        // Keep screen on while editing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize UI components
        stickerGrid = (RecyclerView) findViewById(R.id.cd_gridview_sticker);
        bottomPanel = (LinearLayout) findViewById(R.id.pd1);
        backButton = (ImageView) findViewById(R.id.bck_ed);
        doneButton = (ImageView) findViewById(R.id.done_ed);
        previewImage = (ImageView) findViewById(R.id.img);
        maskButton = (ImageView) findViewById(R.id.btn_mask);
        effectButton = (ImageView) findViewById(R.id.btn_effect);
        canvasLayout = (FrameLayout) findViewById(R.id.fl);
        stickerButton = (ImageView) findViewById(R.id.btn_sticker);
        textButton = (ImageView) findViewById(R.id.btn_text);
        headingText = (TextView) findViewById(R.id.txtheading);
        maskPanel = (RelativeLayout) findViewById(R.id.rlmask);

        // Set custom font for heading
        Typeface customFont = Typeface.createFromAsset(getAssets(), "MontserratAlternates-Regular.ttf");
        headingText.setTypeface(customFont);

        cropLayout = (LinearLayout) findViewById(R.id.llcrop);
        // Button size is a fixed fraction of the screen: 192/1080 of its width and 151/1920 of its
        // height, so 192 by 151 px on a 1080 by 1920 screen and 128 by 100 px on 720 by 1280 after
        // integer truncation.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 192) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 151) / 1920);
        buttonLayoutParams.gravity = Gravity.CENTER;

        // All four buttons share this one LayoutParams object, so a later change to it reaches all
        // four.
        maskButton.setLayoutParams(buttonLayoutParams);
        effectButton.setLayoutParams(buttonLayoutParams);
        stickerButton.setLayoutParams(buttonLayoutParams);
        textButton.setLayoutParams(buttonLayoutParams);

        overlayViews = new ArrayList<>();
        // Static fields may still hold values from an earlier instance of this screen, so they are
        // reset here; filterBitmaps gets fourteen empty slots.
        outputFile = null;
        filterBitmaps = new Bitmap[14];
        filterList = (RecyclerView) findViewById(R.id.recycler_view_filter);
        filterList.setHasFixedSize(true);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);
        // Only the reference is taken here; the delayed runnable replaces it with the fitted copy,
        // and if it is null that runnable skips all resizing.
        sourceBitmap = MainActivity.sharedBitmap;

        // Posted 500 ms ahead on the main thread; views report a width and height of 0 until laid
        // out, and a zero size would make fitBitmapToLayout fail in createScaledBitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap != null) {
                    // Stored before the canvas is shrunk below, since afterwards the canvas
                    // reports the bitmap's size rather than the space available.
                    canvasHeight = canvasLayout.getHeight();
                    canvasWidth = canvasLayout.getWidth();
                    // From here on filters, capture size and the saved PNG all use this fitted
                    // copy, not the source resolution.
                    sourceBitmap = fitBitmapToLayout();
                    previewImage.setImageBitmap(sourceBitmap);
                    // Sized from the fitted bitmap, for example 1080 by 810 for a 4000 by 3000
                    // photo on a 1080 by 1500 canvas.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    // The canvas is centred and shrunk to exactly
                    // the fitted bitmap size, so the overlays and the captured image share the
                    // image bounds.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    canvasLayout.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                            sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    imageParams.gravity = Gravity.CENTER;
                    previewImage.setLayoutParams(imageParams);
                    previewImage.setImageBitmap(sourceBitmap);
                }
            }
        }, 500);

        // Back button click handler
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Deselect overlay when tapping on canvas
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bare canvas leaves edit mode on the current overlay but keeps
                // selectedOverlay, so the next selection still resets it.
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
            }
        });

        // Done button click - save and open the saved image screen
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save runs only once AdManager calls onAdComplete on this callback.
                AdManager.getInstance().showInterstitialAds(EditImageActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdComplete() {
                        // The filter strip is hidden and edit mode turned off first, since the
                        // snapshot below draws canvasLayout exactly as it stands at that moment.
                        filterList.setVisibility(View.GONE);

                        if (selectedOverlay != null) {
                            selectedOverlay.setInEdit(false);
                        }

                        // Re-applies the fitted size to canvas and image; captureLayout sets the
                        // same values again before drawing.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        canvasLayout.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                                sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        imageParams.gravity = Gravity.CENTER;
                        previewImage.setLayoutParams(imageParams);

                        // canvasLayout holds previewImage with any chosen filter plus every
                        // overlay, so the snapshot contains all of them.
                        Bitmap capturedBitmap = captureLayout(canvasLayout);
                        if (!saveBitmap(capturedBitmap)) {
                            // Nothing was written, so the editor stays open with the edit.
                            Toast.makeText(EditImageActivity.this, "Could not save the image", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // SavedImg starts only after a successful write, and finish removes this
                        // editor from the back stack.
                        Intent intent = new Intent(EditImageActivity.this, SavedImg.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        // Mask button click - show face mask panel
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press re-lists the facemask asset folder and builds a fresh adapter over a
                // three-column grid; loadAssetImage hides maskPanel again once an overlay is
                // added.
                filterList.setVisibility(View.GONE);
                maskPanel.setVisibility(View.VISIBLE);
                loadAssetList("facemask");
                maskAdapter = new FaceMaskAdapter(assetPaths, EditImageActivity.this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(EditImageActivity.this, 3);
                stickerGrid.setLayoutManager(gridLayoutManager);
                stickerGrid.setAdapter(maskAdapter);
                stickerGrid.setVisibility(View.VISIBLE);
            }
        });

        // Sticker button click
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterList.setVisibility(View.GONE);
                // Request code 21 is matched in onActivityResult, where a RESULT_OK adds an
                // overlay from assetBitmap.
                Intent intent = new Intent(EditImageActivity.this, StickerTabActivity.class);
                startActivityForResult(intent, 21);
            }
        });

        // Text button click
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 222 is handled the same way as 21 in onActivityResult.
                Intent intent = new Intent(EditImageActivity.this, AddTextToImage.class);
                startActivityForResult(intent, 222);
            }
        });

        // Effect button click - apply filters
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strip is shown at once but keeps its old adapter, or none on the first
                // press, until the runnable below fills it.
                filterList.setVisibility(View.VISIBLE);
                final ProgressDialog progressDialog = new ProgressDialog(EditImageActivity.this);
                progressDialog.setMessage("Please Wait!");
                progressDialog.show();

                // All fourteen previews are rendered in this one runnable on the main thread, and
                // the dialog closes only when it ends.
                Runnable applyFilters = new Runnable() {
                    @Override
                    public void run() {
                        // Render a preview of every filter
                        GPUImage gpuImage1 = new GPUImage(EditImageActivity.this);
                        gpuImage1.setFilter(new jp.co.cyberagent.android.gpuimage.l());
                        Bitmap bitmap1 = gpuImage1.getBitmapWithFilterApplied(sourceBitmap);
                        // Slot 0 keeps the unfiltered sourceBitmap; bitmap1, from filter l, is
                        // used only as the base for slot 13.
                        filterBitmaps[0] = sourceBitmap;

                        GPUImage gpuImage2 = new GPUImage(EditImageActivity.this);
                        gpuImage2.setFilter(new jp.co.cyberagent.android.gpuimage.r());
                        Bitmap bitmap2 = gpuImage2.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[1] = bitmap2;

                        GPUImage gpuImage3 = new GPUImage(EditImageActivity.this);
                        gpuImage3.setFilter(new jp.co.cyberagent.android.gpuimage.q());
                        Bitmap bitmap3 = gpuImage3.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[2] = bitmap3;

                        GPUImage gpuImage4 = new GPUImage(EditImageActivity.this);
                        gpuImage4.setFilter(new jp.co.cyberagent.android.gpuimage.i());
                        Bitmap bitmap4 = gpuImage4.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[3] = bitmap4;

                        GPUImage gpuImage5 = new GPUImage(EditImageActivity.this);
                        gpuImage5.setFilter(new jp.co.cyberagent.android.gpuimage.g());
                        Bitmap bitmap5 = gpuImage5.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[4] = bitmap5;

                        // Slots 5, 6, 9 and 13 use this class's hue rotations at 5 degrees instead
                        // of a GPUImage filter.
                        filterBitmaps[5] = hueRotateMagenta(sourceBitmap, 5);
                        filterBitmaps[6] = hueRotateGreen(sourceBitmap, 5);

                        GPUImage gpuImage6 = new GPUImage(EditImageActivity.this);
                        gpuImage6.setFilter(new jp.co.cyberagent.android.gpuimage.e());
                        Bitmap bitmap6 = gpuImage6.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[7] = bitmap6;

                        GPUImage gpuImage7 = new GPUImage(EditImageActivity.this);
                        gpuImage7.setFilter(new jp.co.cyberagent.android.gpuimage.p());
                        Bitmap bitmap7 = gpuImage7.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[8] = bitmap7;

                        filterBitmaps[9] = hueRotateCool(sourceBitmap, 5);

                        GPUImage gpuImage8 = new GPUImage(EditImageActivity.this);
                        gpuImage8.setFilter(new jp.co.cyberagent.android.gpuimage.n());
                        Bitmap bitmap8 = gpuImage8.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[10] = bitmap8;

                        GPUImage gpuImage9 = new GPUImage(EditImageActivity.this);
                        gpuImage9.setFilter(new jp.co.cyberagent.android.gpuimage.h());
                        Bitmap bitmap9 = gpuImage9.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[11] = bitmap9;

                        GPUImage gpuImage10 = new GPUImage(EditImageActivity.this);
                        gpuImage10.setFilter(new jp.co.cyberagent.android.gpuimage.d());
                        Bitmap bitmap10 = gpuImage10.getBitmapWithFilterApplied(sourceBitmap);
                        filterBitmaps[12] = bitmap10;

                        // Slot 13 chains filter l with hueRotateWarm; applyFilter(13) repeats the
                        // same chain so preview and result match.
                        filterBitmaps[13] = hueRotateWarm(bitmap1, 5);

                        // Each press builds a new adapter over the same filterBitmaps array, whose
                        // slots were just overwritten.
                        filterAdapter = new FilterPreviewAdapter(EditImageActivity.this, filterNames, filterBitmaps);
                        filterList.setVisibility(View.VISIBLE);
                        filterList.setAdapter(filterAdapter);
                        progressDialog.cancel();
                    }
                };
                // Posted 2000 ms ahead on a main-thread Handler, so the progress dialog is on
                // screen during that wait and the rendering that follows.
                new Handler().postDelayed(applyFilters, 2000);
            }
        });
    }

    // Update selected overlay
    private void setSelectedOverlay(StickerView stickerView) {
        // Edit mode is cleared on the previous overlay first so only the new one stays in edit
        // mode; stickerView must be non-null or setInEdit below throws.
        if (selectedOverlay != null) {
            selectedOverlay.setInEdit(false);
        }
        selectedOverlay = stickerView;
        selectedOverlay.setInEdit(true);
    }

    // Load assets list from folder
    private void loadAssetList(String folderPath) {
        // A fresh list is made each call, so entries from an earlier folder never mix in; for
        // folder facemask holding a.png the entry is facemask/a.png, a path AssetManager.open
        // takes as is.
        assetPaths = new ArrayList<>();
        assetPaths.clear();
        try {
            String[] assetFiles = getResources().getAssets().list(folderPath);
            // A null listing is skipped and an IOException is only printed, leaving assetPaths
            // empty or holding what was gathered so far.
            if (assetFiles != null) {
                for (String file : assetFiles) {
                    String fullPath = folderPath + "/" + file;
                    assetPaths.add(fullPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Add new overlay sticker
    private void addOverlay() {
        // The new sticker shows whatever assetBitmap holds now, so callers set it first.
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(assetBitmap);
        stickerView.setOperationListener(new StickerView.OverlayListener() {
            @Override
            public void onRemove() {
                // Drops the sticker from the stacking list and from the canvas.
                overlayViews.remove(stickerView);
                canvasLayout.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerView selected) {
                // Relies on an overlay already being selected, which holds once addOverlay has
                // run, since it selects each new sticker.
                selectedOverlay.setInEdit(false);
                selectedOverlay = selected;
                selectedOverlay.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView view) {
                // Moves the entry to the end of overlayViews and does nothing when it is already
                // last; with [A, B, C] and B, index 1 is removed and re-added, giving [A, C, B].
                int index = overlayViews.indexOf(view);
                if (index == overlayViews.size() - 1) return;
                StickerView movedView = (StickerView) overlayViews.remove(index);
                overlayViews.add(overlayViews.size(), movedView);
            }
        });

        // Each sticker covers the whole canvas and handles its own hit testing.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last, so it draws above previewImage and every earlier sticker.
        canvasLayout.addView(stickerView, layoutParams);
        overlayViews.add(stickerView);
        // Selecting the new sticker turns edit mode off on the previous one.
        setSelectedOverlay(stickerView);
        overlayHistory.add(selectedOverlay);
    }

    // Fit bitmap to canvas layout
    public Bitmap fitBitmapToLayout() {
        // Reads the canvas's live size, so it fits the screen only before the canvas is shrunk to
        // the bitmap; later refits go through fitBitmapToStoredSize.
        int displayWidth = canvasLayout.getWidth();
        int displayHeight = canvasLayout.getHeight();
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();

        int scaledWidth, scaledHeight;

        // Landscape or square images are first scaled to the full width, portrait ones to the full
        // height; if the other side then overflows, both are scaled down to that side. On a 1080
        // by 1500 canvas, 4000 by 3000 becomes 1080 by 810, while 3000 by 4000 first gives width
        // 1125, overflows, and becomes 1080 by 1440.
        if (imageWidth >= imageHeight) {
            // Multiplying before dividing keeps int precision; the division still truncates, so a
            // side can end up one pixel short of the exact ratio.
            scaledHeight = imageHeight * displayWidth / imageWidth;
            if (scaledHeight > displayHeight) {
                scaledWidth = displayWidth * displayHeight / scaledHeight;
                scaledHeight = displayHeight;
            } else {
                scaledWidth = displayWidth;
            }
        } else {
            scaledWidth = imageWidth * displayHeight / imageHeight;
            if (scaledWidth > displayWidth) {
                scaledHeight = displayHeight * displayWidth / scaledWidth;
                scaledWidth = displayWidth;
            } else {
                scaledHeight = displayHeight;
            }
        }
        // Filtering is on; createScaledBitmap throws if either side is 0, as it is when the canvas
        // has not been laid out.
        return Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
    }

    // Capture canvas layout as bitmap
    public Bitmap captureLayout(FrameLayout targetLayout) {
        // Sets the fitted size on the canvasLayout and previewImage fields rather than on
        // targetLayout; the one caller passes canvasLayout itself.
        RelativeLayout.LayoutParams canvasLayoutParams = new RelativeLayout.LayoutParams(
                sourceBitmap.getWidth(), sourceBitmap.getHeight());
        canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasLayout.setLayoutParams(canvasLayoutParams);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                sourceBitmap.getWidth(), sourceBitmap.getHeight());
        imageLayoutParams.gravity = Gravity.CENTER;
        previewImage.setLayoutParams(imageLayoutParams);

        // The drawing cache is rendered from the view as currently laid out, and
        // Bitmap.createBitmap makes the returned bitmap from it.
        targetLayout.setDrawingCacheEnabled(true);
        targetLayout.buildDrawingCache();
        targetLayout.getDrawingCache();
        return Bitmap.createBitmap(targetLayout.getDrawingCache(true));
    }

    // Load asset image for overlay
    public void loadAssetImage(int index) {
        // index refers to assetPaths from the latest loadAssetList; any exception, such as an
        // out-of-range index or an asset that cannot be opened, is swallowed, leaving maskPanel
        // open and adding no overlay.
        try {
            InputStream inputStream = getAssets().open(assetPaths.get(index));
            assetBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // The panel is hidden only after the image has been read.
            maskPanel.setVisibility(View.GONE);
            addOverlay();
        } catch (Exception e) {
        }
    }

    // Apply the selected filter to the preview
    public void applyFilter(int filterIndex) {
        // Each index rebuilds the filter its preview slot used, starting from the unfiltered
        // sourceBitmap rather than from filterBitmaps; only previewImage changes, so the shown
        // result is what captureLayout saves. An index outside 0 to 13 leaves the preview as it
        // is.
        if (filterIndex == 0) {
            previewImage.setImageBitmap(sourceBitmap);
        }

        if (filterIndex == 1) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.r());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 2) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.q());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 3) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.i());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 4) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.g());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 5) {
            Bitmap bitmap = hueRotateMagenta(sourceBitmap, 5);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 6) {
            Bitmap bitmap = hueRotateGreen(sourceBitmap, 5);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 7) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.e());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 8) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.p());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 9) {
            Bitmap bitmap = hueRotateCool(sourceBitmap, 5);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 10) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.n());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 11) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.h());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 12) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.d());
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            previewImage.setImageBitmap(bitmap);
        }

        if (filterIndex == 13) {
            // The same base as its preview: filter l first, then the warm hue rotation.
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.l());
            Bitmap bitmap = hueRotateWarm(gpuImage.getBitmapWithFilterApplied(sourceBitmap), 5);
            previewImage.setImageBitmap(bitmap);
        }
    }

    // Save bitmap to storage; false when the file could not be written
    public boolean saveBitmap(Bitmap bitmap) {
        // The folder is named by the app_name string under the external storage root and is
        // created only when missing; if it still cannot be written, the FileOutputStream below
        // throws and the method returns false.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name);
        outputFile = new File(path);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
        // Scaled to its own width and height with filtering off, so the pixel size is unchanged.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
        // Name is Image- followed by the current time in milliseconds and .png, one distinct name
        // per millisecond.
        String filename = "Image-" + System.currentTimeMillis() + ".png";
        outputFile = new File(dir, filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            // PNG is lossless, and Android ignores the quality argument 90 for this format.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // True only after flush and close both succeed; any exception prints its stack trace
            // and yields false, which keeps the editor open.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from a child screen does nothing.
        if (resultCode == RESULT_OK) {
            // Sticker (21) and text (222) results both add an overlay built from the current
            // assetBitmap.
            if (requestCode == 21 || requestCode == 222) {
                addOverlay();
            } else if (requestCode == 111) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A bitmap that already fits keeps its size: 1080 by 810 on a stored 1080
                        // by 1500 canvas gives scaledHeight 810 and stays 1080 by 810.
                        sourceBitmap = fitBitmapToStoredSize();
                        previewImage.setImageBitmap(sourceBitmap);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        canvasLayout.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                                sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        imageParams.gravity = Gravity.CENTER;
                        previewImage.setLayoutParams(imageParams);
                    }
                }, 1000);
            }
        }
    }

    // Handle back button press
    @Override
    public void onBackPressed() {
        // Back first closes an open mask panel and stays on this screen; only when the panel is
        // hidden does the default handling finish the activity.
        if (maskPanel.getVisibility() == View.VISIBLE) {
            maskPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // Fit bitmap to stored canvas size
    public Bitmap fitBitmapToStoredSize() {
        // Same fitting as fitBitmapToLayout but against the size recorded in the first delayed
        // runnable; both values are 0 if that runnable skipped a null bitmap, and
        // createScaledBitmap then throws.
        int displayWidth = canvasWidth;
        int displayHeight = canvasHeight;
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();

        int scaledWidth, scaledHeight;

        if (imageWidth >= imageHeight) {
            scaledHeight = imageHeight * displayWidth / imageWidth;
            if (scaledHeight > displayHeight) {
                scaledWidth = displayWidth * displayHeight / scaledHeight;
                scaledHeight = displayHeight;
            } else {
                scaledWidth = displayWidth;
            }
        } else {
            scaledWidth = imageWidth * displayHeight / imageHeight;
            if (scaledWidth > displayWidth) {
                scaledHeight = displayHeight * displayWidth / scaledWidth;
                scaledWidth = displayWidth;
            } else {
                scaledHeight = displayHeight;
            }
        }
        return Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
    }

    @Override
    protected void onDestroy() {
        // Nothing beyond the default teardown; the static bitmaps and outputFile keep their values
        // after this activity is destroyed.
        super.onDestroy();
    }
}
