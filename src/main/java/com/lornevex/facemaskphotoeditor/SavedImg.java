/*
 * Shows the image at EditImageActivity.outputFile at full resolution above a 50 dp banner ad, and
 * lets the user share or delete it. The AdView is created and loaded in onCreate and destroyed in
 * onDestroy. Both the back button and the hardware back key go through onBackPressed, which
 * requests an ad and finishes only once it closes. Confirming a delete removes the file and then
 * takes that same exit.
 */
package com.lornevex.facemaskphotoeditor;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lornevex.FaceMaskActivities.EditImageActivity;

import java.io.File;

public class SavedImg extends Activity {

    ImageView backButton,shareButton,deleteButton,finalImage;
    /**
     * Owned by this activity. onDestroy relies on onCreate having created it.
     */
    private AdView adView;
    @Override
    public void onBackPressed() {
            // There is no clickCount gate here: every back press requests an ad, and finish runs
            // only in onAdClosed.
            AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
    }
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_img);
        finalImage = (ImageView)findViewById(R.id.img_final);
        shareButton = (ImageView)findViewById(R.id.btn_share);
        deleteButton = (ImageView)findViewById(R.id.btn_delete);
        backButton = (ImageView)findViewById(R.id.btn_back2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The unit id comes from a string resource. The view is placed in its container before
        // loadAd is called.
        adView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // EditImageActivity must set the static outputFile before this screen opens, since
        // getAbsolutePath is called on it directly. The decode below uses no sampling.
        final String selectedoutputpath = EditImageActivity.outputFile.getAbsolutePath();

        if(selectedoutputpath != null){
            finalImage.setImageBitmap(BitmapFactory.decodeFile(selectedoutputpath));
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed means the on-screen back button also passes the ad
                // gate.
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent;
                if (Build.VERSION.SDK_INT > 21){
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // Same API split as the pager screen, but the file shared is always
                    // outputFile.
                    Uri imageUri = FileProvider.getUriForFile(SavedImg.this, "com.lornevex.facemaskphotoeditor.provider", EditImageActivity.outputFile);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent,"Share video using"));

                }
                else {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri imageUri = Uri.fromFile(EditImageActivity.outputFile);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent,"Share image using"));

                }

            }


        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog d = new Dialog(SavedImg.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.deletedialog);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView no = (ImageView) d.findViewById(R.id.btnno);
                ImageView yes = (ImageView) d.findViewById(R.id.btnyes);

                LinearLayout mainpop = (LinearLayout) d.findViewById(R.id.mainpop);


                // Scales from the 1080x1920 reference: on a 1080 px wide screen the width is 290
                // px, on 720 px it is 193 px.
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        290 *SavedImg.this.getResources().getDisplayMetrics().widthPixels/1080, 120*SavedImg.this.getResources().getDisplayMetrics().heightPixels/1920);
                buttonLayoutParams.gravity = Gravity.CENTER;
                yes.setLayoutParams(buttonLayoutParams);
                no.setLayoutParams(buttonLayoutParams);



                // Width minus 100 px, already in screen pixels; on a 1080 px screen the popup is
                // 980 px wide.
                int w = ScreenHelper.getScreenWidth() -100;

                FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
                popupParams.gravity = Gravity.CENTER;
                mainpop.setLayoutParams(popupParams);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is dismissed before the ad is requested through
                        // onBackPressed; the activity finishes once the ad closes.
                        d.dismiss();
                        File f1 = EditImageActivity.outputFile;
                        f1.delete();
                        onBackPressed();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        d.cancel();

                    }
                });

                d.show();

            }
        });


    }
}
