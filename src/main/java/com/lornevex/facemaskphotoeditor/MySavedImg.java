/*
 * Shows the images listed in MyCreation.imagePaths as swipeable full-screen pages, opening on
 * MyCreation.selectedPosition, with share and delete actions for the page being shown. onCreate
 * decodes every path once, scaled down to fit the screen width, and hands the ImageViews to
 * ImagePagerAdapter. The field currentPosition is the state the handlers share: the page-change
 * listener writes it and sets the arrow visibility from it, while the next, previous, share and
 * delete handlers read it. Every way out leads to MyCreation, and the hardware back press first
 * goes through the ad gate driven by ScreenHelper.clickCount.
 */
package com.lornevex.facemaskphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lornevex.FaceMaskActivities.ImagePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MySavedImg extends Activity {

    ImageButton backButton;
    ImageView shareButton,deleteButton,nextButton, prevButton;
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    /**
     * Used only as the loop counter in onCreate, so after that loop it holds imagePaths.length.
     */
    int imageIndex;
    /**
     * Index of the page on screen; it changes only in onPageSelected, which both swipes and arrow
     * clicks trigger.
     */
    int currentPosition = 0;
    @Override
    public void onBackPressed() {
        // Increment click count; an ad is shown on every second back press
        ScreenHelper.clickCount++;

        // clickCount is static, so presses in other screens count too: going from 1 to 2 shows an
        // ad, while going from 2 to 3 navigates at once.
        if (ScreenHelper.clickCount % 2 == 0) {
            AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    // Navigation happens inside the callback, so MyCreation opens only after the
                    // ad is closed.
                    Intent intent = new Intent(MySavedImg.this, MyCreation.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(MySavedImg.this, MyCreation.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysavedimag);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backButton = (ImageButton) findViewById(R.id.btnback);
        viewPager = findViewById(R.id.pager);
        shareButton = findViewById(R.id.imgShare);
        deleteButton = findViewById(R.id.imgDelete);
        nextButton = findViewById(R.id.btnnext);
        prevButton = findViewById(R.id.btnprev);

        // MyCreation must set this static before it starts this activity; it picks the first page
        // to show.
        currentPosition = MyCreation.selectedPosition; // Initialize with selected image index

        List<ImageView> imageList = new ArrayList<>();
        // One ImageView per path, decoded up front at a power-of-two fraction of its size that is
        // no wider than the screen, so a large photo does not take its full size in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        for(imageIndex = 0; imageIndex<=MyCreation.imagePaths.length-1; imageIndex++){
            ImageView img = new ImageView(this);
            // The bounds-only pass fills outWidth without allocating pixels. inJustDecodeBounds is
            // cleared and inSampleSize is reset on each pass, because the Options object is reused
            // and would otherwise keep the previous image's values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(MyCreation.imagePaths[imageIndex], options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubling stops at the first power of two that fits the screen: a 4000 px photo on a
            // 1080 px screen gives 4000, then 2000, then 1000, so inSampleSize becomes 4.
            while (options.outWidth / options.inSampleSize > ScreenHelper.getScreenWidth())
                options.inSampleSize *= 2;
            img.setImageBitmap(BitmapFactory.decodeFile(MyCreation.imagePaths[imageIndex], options));
            imageList.add(img);
        }

        pagerAdapter = new ImagePagerAdapter(imageList);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached later, so this jump fires no onPageSelected and the arrow
        // visibility is set by hand below.
        viewPager.setCurrentItem(currentPosition);

        // The last page hides next and the first hides previous. With a single image, position 0
        // is also length-1, so both arrows hide.
        if(currentPosition == MyCreation.imagePaths.length-1)
            nextButton.setVisibility(View.GONE);
        else
            nextButton.setVisibility(View.VISIBLE);

        if(currentPosition == 0)
            prevButton.setVisibility(View.GONE);
        else
            prevButton.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPosition < MyCreation.imagePaths.length)
                {
                    // This only moves the pager; currentPosition and the arrows are updated by
                    // onPageSelected in response.
                    viewPager.setCurrentItem(currentPosition+1);
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPosition > 0)
                {
                    viewPager.setCurrentItem(currentPosition-1);
                }
            }
        });
        // Keeps currentPosition and the arrows in step with every page change, whether it comes
        // from a swipe or an arrow click.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;

                if(currentPosition == MyCreation.imagePaths.length-1)
                    nextButton.setVisibility(View.GONE);
                else
                    nextButton.setVisibility(View.VISIBLE);

                if(currentPosition == 0)
                    prevButton.setVisibility(View.GONE);
                else
                    prevButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // CLEAR_TASK with CLEAR_TOP together with finishAffinity makes MyCreation the new
                // root of a fresh task. Unlike the back press, this path skips the ad check.
                Intent i = new Intent(MySavedImg.this, MyCreation.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finishAffinity();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent;
                // On API 22 and up, the file is shared through a content URI. The authority must
                // match a FileProvider declared for the app, or getUriForFile throws. Older
                // versions share a plain file URI instead.
                if (Build.VERSION.SDK_INT > 21){
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // currentPosition ensures the shared file is the page being viewed.
                    Uri imageUri = FileProvider.getUriForFile(MySavedImg.this, "com.lornevex.facemaskphotoeditor.provider", new File(MyCreation.imagePaths[currentPosition]));
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent,"Share video using"));

                }
                else {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri imageUri = Uri.fromFile(new File(MyCreation.imagePaths[currentPosition]));
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent,"Share image using"));

                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog d = new Dialog(MySavedImg.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.deletedialog);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView no = (ImageView) d.findViewById(R.id.btnno);
                ImageView yes = (ImageView) d.findViewById(R.id.btnyes);

                LinearLayout mainpop = (LinearLayout) d.findViewById(R.id.mainpop);


                // The sizes scale from a 1080x1920 reference of 290x120 px. On 720x1280 this gives
                // 290*720/1080 = 193 and 120*1280/1920 = 80. Multiplying before dividing keeps the
                // integer result from truncating early.
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        290 *MySavedImg.this.getResources().getDisplayMetrics().widthPixels/1080, 120*MySavedImg.this.getResources().getDisplayMetrics().heightPixels/1920);
                buttonLayoutParams.gravity = Gravity.CENTER;
                yes.setLayoutParams(buttonLayoutParams);
                no.setLayoutParams(buttonLayoutParams);



                // Screen width minus 100 px, already in screen pixels; on a 1080 px screen the popup
                // is 980 px wide, on 720 px it is 620 px.
                int w = ScreenHelper.getScreenWidth() -100;

                FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
                popupParams.gravity = Gravity.CENTER;
                mainpop.setLayoutParams(popupParams);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deletes the file behind the visible page. The pager is not updated;
                        // instead the activity closes and reopens MyCreation.
                        File f1 = new File(MyCreation.imagePaths[currentPosition]);
                        f1.delete();
                        d.dismiss();
                        finish();
                        Intent i = new Intent(MySavedImg.this, MyCreation.class);
                        startActivity(i);

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes the dialog and leaves the file in place.
                        d.cancel();

                    }
                });

                d.show();

            }
        });

    }
}
