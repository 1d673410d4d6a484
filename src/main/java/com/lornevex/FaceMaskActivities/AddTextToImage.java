/*
 * Provides a screen where the user types text, picks a font from the app's "font" asset folder and
 * a colour from a fixed palette, with the choices shown on an input field and a preview. applyFont
 * and applyTextColor update the shared currentTypeface and textColor fields, which start as
 * font/font1.ttf and black. Pressing OK renders the typed text into a bitmap stored in
 * EditImageActivity.assetBitmap, sets RESULT_OK and finishes. Empty input only shows a toast, and
 * the activity stays open.
 */
package com.lornevex.FaceMaskActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.MainActivity;
import com.lornevex.facemaskphotoeditor.R;

import java.io.IOException;

public class AddTextToImage extends Activity {

    /**
     * The palette handed to ColorListAdapter in onCreate to fill the colour row.
     */
    String[] colorHexes = {"#d80b55", "#d80085", "#662d91", "#2e3192", "#0054a6", "#0072bc", "#00aeef", "#00a99d", "#00a651", "#39b54a", "#8dc63f", "#fff200", "#f7941d", "#f26522", "#ed1c24", "#000000", "#ffffff", "#311b92", "#827717", "#1b5e20", "#ea80fc", "#4a148c", "#f57f17"};
    /**
     * Filled in onCreate from the asset listing; it stays null if that listing throws.
     */
    String[] fontNames = null;
    Typeface currentTypeface;
    EditText textInput;
    ImageView okButton;
    FrameLayout exitLayout;
    int textColor = Color.BLACK;
    RecyclerView.LayoutManager layoutManager;
    FontStyleAdapter fontAdapter;
    TextView previewText;
    ImageView backButton;
    RecyclerView styleList;
    RecyclerView colorList;
    TextView headingText, fontText, colorText;
    InputMethodManager inputMethodManager;
    private final String tag = MainActivity.class.getSimpleName();

    /**
     * Sizes the bitmap to the text's own metrics plus 40 extra pixels of height, and draws the
     * baseline 10 pixels lower. For example, ascent -150, descent 40 and a measured width of 600.3
     * give yCordinate 150, width 600 and height 190. That yields a 600x230 bitmap with the
     * baseline at 160, leaving 10 pixels above the glyphs and 30 below the descent.
     */
    public Bitmap createTextBitmap(String text, float textSize, int color, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float yCordinate = -paint.ascent();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        int textWidth = (int) (paint.measureText(text) + 0.5F);
        int textHeight = (int) (yCordinate + paint.descent() + 0.5F);
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight + 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0.0F, yCordinate + 10, paint);
        return bitmap;
    }

    /**
     * The position indexes fontNames, the same array given to FontStyleAdapter, and is joined with
     * the folder name to load the asset. A null fontNames or an out-of-range position throws.
     */
    public void applyFont(int position) {
        currentTypeface = Typeface.createFromAsset(getAssets(), "font/" + fontNames[position]);
        textInput.setTypeface(currentTypeface);
        previewText.setTypeface(currentTypeface);
    }

    /**
     * Both branches store the colour in textColor, which the OK handler passes to
     * createTextBitmap.
     */
    public void applyTextColor(int color) {
        if (color == Color.BLACK) {
            textInput.setTextColor(Color.BLACK);
            textColor = Color.BLACK;
        } else {
            textColor = color;
            textInput.setTextColor(color);
        }
        previewText.setTextColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtexttoimage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = (ImageView) findViewById(R.id.bck);
        okButton = (ImageView) findViewById(R.id.btn_okk);
        previewText = (TextView) findViewById(R.id.temp);
        textInput = (EditText) findViewById(R.id.edt);
        headingText = (TextView) findViewById(R.id.txtheading);
        fontText = (TextView) findViewById(R.id.txtfont);
        colorText = (TextView) findViewById(R.id.txtcolor);
        // This typeface styles only the three labels and is separate from currentTypeface.
        Typeface customTypeface = Typeface.createFromAsset(getAssets(), "MontserratAlternates-Regular.ttf");
        headingText.setTypeface(customTypeface);
        fontText.setTypeface(customTypeface);
        colorText.setTypeface(customTypeface);
        textInput.setTextColor(Color.BLACK);
        styleList = (RecyclerView) findViewById(R.id.recycler_viewstyle);
        colorList = (RecyclerView) findViewById(R.id.recycler_viewcolor);
        exitLayout = (FrameLayout) findViewById(R.id.llexit);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }


        });
        textInput.setTextColor(Color.BLACK);
        textInput.setText("");
        previewText.setText("");
        styleList.setHasFixedSize(true);
        colorList.setHasFixedSize(true);
        try {
            // Lists file names in the "font" asset folder, so adding a font file there adds it to
            // the style list.
            fontNames = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontAdapter = new FontStyleAdapter(this, fontNames);
        styleList.setAdapter(fontAdapter);
        // Each RecyclerView gets its own manager: one span laid out horizontally gives a single
        // scrolling row.
        layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        styleList.setLayoutManager(layoutManager);
        ColorListAdapter colorListAdapter = new ColorListAdapter(this, colorHexes);
        colorList.setAdapter(colorListAdapter);
        layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        textInput.setFocusable(true);
        textInput.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Sets a default so currentTypeface is not null when OK is pressed before any font is
        // chosen.
        currentTypeface = Typeface.createFromAsset(getAssets(), "font/font1.ttf");
        textInput.setTypeface(currentTypeface);
        textInput.requestFocus();
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previewText.setText(textInput.getText().toString());
                textInput.setCursorVisible(false);
                // Checks for empty input, so only non-empty text reaches createTextBitmap.
                if (textInput.getText().toString().length() != 0) {
                    // Text is always rendered at 200 pixels, whatever the on-screen size is.
                    EditImageActivity.assetBitmap = createTextBitmap(textInput.getText().toString(), 200.0f, textColor, currentTypeface);
                    if (textInput.length() > 0) {
                        textInput.getText().clear();
                    }
                    textInput.getText().clear();
                    textInput.append("some string");
                    // Hides the keyboard before finishing so it does not stay over the previous
                    // screen.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // RESULT_OK is set only on this path, after assetBitmap has been written.
                    setResult(RESULT_OK);
                    finish();
                } else
                    Toast.makeText(getApplication(), "Please Enter Text...", Toast.LENGTH_LONG).show();
            }


        });
        // Runs on both gaining and losing focus because hasFocus is not checked.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Posting defers the keyboard request to the UI thread's queue, so it runs after
                // the focus change has been handled.
                textInput.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
    }
}
