/*
 * Runs a timed scanning screen over the apps in Final.userRunningApp and then opens
 * OptimizeAnimation. Four image views zoom in turn, showing app icons in a cycle. Meanwhile
 * runnable r swaps scanImage frames every 120 ms with a percentage taken from the clock second,
 * and r2 cycles a three-step dot label every 700 ms. The scan lasts until the clock minute differs
 * from startMinute. r then stops both runnables and clears scanning, after which the next end of
 * the fourth zoom opens OptimizeAnimation instead of starting another round. An empty list skips
 * the scan and opens OptimizeAnimation at once, and onPause always finishes this screen.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Constant.Final;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScaneAnimation extends AppCompatActivity{
    ImageView image1,image2,image3,image4,scanImage;
    /**
     * Four separate Animation instances let each image view carry its own listener in the chain.
     */
    Animation zoomin,zoomin1,zoomin2,zoomin3;
    List<AppInfo> list;
    List<Integer> scaneIds;
    /**
     * Position in list of the icon the next image view shows; it is advanced in each zoom's start
     * callback and wrapped by check.
     */
    int index=0;
    private int j =0;
    /**
     * Starts true, and only r sets it false, when the minute changes. It is read by the fourth
     * zoom's end, by r2 and by back handling.
     */
    boolean scanning=true;
    TextView scanText,malware;
    int i=0;
    float per;int startMinute;
    int startSecond;
    private static final String TAG="animation";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_animation);
        // Refers to the shared list rather than a copy, so its size at this moment decides whether
        // a scan runs at all.
        list= Final.userRunningApp;
        Log.d(TAG, "onCreate: "+list.size());
        scanText=findViewById(R.id.scaneText);
        malware=findViewById(R.id.malware);
        // With no apps, the zoom animations and image views are never set up; only the text, the
        // next screen and a toast follow.
        if(list.size()==0){
            scanText.setText("100 %");
            startActivity(new Intent(ScaneAnimation.this,OptimizeAnimation.class));
            Toast.makeText(getApplicationContext(),"Already scanned",Toast.LENGTH_LONG).show();
        }
        else {
            zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin1 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin2 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomin3 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            image1 = findViewById(R.id.image1);
            image2 = findViewById(R.id.image2);
            image3 = findViewById(R.id.image3);
            image4 = findViewById(R.id.image4);
            scanImage = findViewById(R.id.scanImage);
            // The start minute; r keeps running while the clock still reads it, e.g. start at 14
            // runs until the clock reads 15, and start at 59 until it reads 0.
            startMinute=getMinute();
            startSecond = Calendar.getInstance().get(Calendar.SECOND)-1;



            preparImage();


            if (list.size() != 0) {
                startAnimation();
                scanAnimation();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void preparImage() {
        scaneIds=new ArrayList<>();
        scaneIds.add(R.drawable.ss1);
        scaneIds.add(R.drawable.ss2);
        scaneIds.add(R.drawable.ss3);
        scaneIds.add(R.drawable.ss4);
        scaneIds.add(R.drawable.ss5);
        scaneIds.add(R.drawable.ss6);
        scaneIds.add(R.drawable.ss7);
        scaneIds.add(R.drawable.ss8);
        scaneIds.add(R.drawable.ss9);
        scaneIds.add(R.drawable.ss10);
        scaneIds.add(R.drawable.ss11);
        scaneIds.add(R.drawable.ss12);
        scaneIds.add(R.drawable.ss13);
    }

    /**
     * Chains four zoom animations: each end starts the next image, and the fourth either restarts
     * image1 or, once scanning is false, opens OptimizeAnimation.
     */
    private void startAnimation() {
        Log.d(TAG, "startAnimation: ");
        // The first icon is taken from index 0 here; every later icon is read inside the listeners
        // below.
        image1.setImageDrawable(list.get(index).getIcon());
        image1.startAnimation(zoomin);
        zoomin.reset();
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // check runs before the increment, so with 3 apps image1 shows list[0], image2
                // list[1], image3 list[2], and image4 wraps to list[0].
                check();
                index++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.setImageDrawable(list.get(index).getIcon());
                image2.startAnimation(zoomin1);
            }
        });
        zoomin1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image3.setImageDrawable(list.get(index).getIcon());
                image3.startAnimation(zoomin2);
            }
        });
        zoomin2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image4.setImageDrawable(list.get(index).getIcon());
                image4.startAnimation(zoomin3);
            }
        });
        zoomin3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                check();
                index++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While scanning, the round restarts from image1 with the icon after image4's. The
                // flag is checked only here, so the next screen opens at the end of the round in
                // which r cleared it.
                if(scanning) {

                    image1.setImageDrawable(null);
                    image2.setImageDrawable(null);
                    image3.setImageDrawable(null);
                    image4.setImageDrawable(null);

                    image1.setImageDrawable(list.get(index).getIcon());
                    image1.startAnimation(zoomin);
                } else{
                    zoomin.setRepeatCount(0);
                    zoomin1.setRepeatCount(0);
                    zoomin2.setRepeatCount(0);
                    zoomin3.setRepeatCount(0);

                    startActivity(new Intent(ScaneAnimation.this,OptimizeAnimation.class));
                }
            }
        });
    }

    /**
     * Wraps at the last position before the caller increments, e.g. with 3 apps index goes 0, 1,
     * 2, then back to 0; with 1 app it stays at 0.
     */
    public void check(){
        if(index==list.size()-1)
            index=-1;
    }
     int dotStep=0;
    private void changeText(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dotStep cycles 0, 1, 2, 0, so the label shows one, two, then three dots and
                // starts over, one step per r2 run.
                if(dotStep==0) {
                    malware.setText("Scanning for Malware.");
                    dotStep=1;
                }
                else if(dotStep==1) {
                    malware.setText("Scanning for Malware..");
                    dotStep=2;
                }
                else {
                    malware.setText("Scanning for Malware...");
                    dotStep=0;
                }
            }
        });
    }

    private void scanAnimation(){
        // r first fires after 100 ms and then every 120 ms; r2 after 700 ms and every 700 ms while
        // scanning is true.
        mHandler.postDelayed(r, 100);
        mHandler1.postDelayed(r2, 700);
    }
    private void changeImage(final int position){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    scanImage.setImageResource(scaneIds.get(position));
                    // The shown percentage follows the clock second through per, not how many apps
                    // have been scanned.
                    scanText.setText((int)per()+" %");
            }
        });

    }
    private Handler mHandler = new Handler();
    private Runnable r = new Runnable()
    {
        @Override
        public void run()
        {
            changeImage(i);
           i++;
            if(i==scaneIds.size()-1)
                i=0;
            // Reposting only while the minute is unchanged bounds the scan by the wall clock. A
            // scan started at second 50 of a minute ends after about 10 s, and one started at
            // second 5 ends after about 55 s.
            if(startMinute==getMinute())
                mHandler.postDelayed(r, 120);
            else {
                // Removing both runnables here stops any post that is already queued from running
                // again.
                mHandler.removeCallbacks(r);
                mHandler1.removeCallbacks(r2);
                // Clearing scanning lets zoomin3 open the next screen, ends r2 and unblocks back.
                scanning=false;
            }
        }
    };
    private Handler mHandler1 = new Handler();
    private Runnable r2 = new Runnable()
    {
        @Override
        public void run()
        {
                changeText();
            // r2 stays alive only by reposting itself while scanning is true.
            if(scanning)
                mHandler1.postDelayed(r2, 700);
        }
    };
    @Override
    protected void onPause() {
        // Leaving the screen in any way ends it; when OptimizeAnimation opens on top, this
        // finishes the scan screen behind it so back does not return here.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The scan's callbacks end with the activity.
        mHandler.removeCallbacks(r);
        mHandler1.removeCallbacks(r2);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is refused while scanning; once scanning is false, the four zooms and both
        // runnables are stopped before the activity closes.
        if(scanning)
            Toast.makeText(getApplicationContext(),"Scanning...",Toast.LENGTH_SHORT).show();
        else {
            zoomin.cancel();
            zoomin1.cancel();
            zoomin2.cancel();
            zoomin3.cancel();
            image1.clearAnimation();
            image2.clearAnimation();
            image3.clearAnimation();
            image4.clearAnimation();
            mHandler.removeCallbacks(r);
            mHandler1.removeCallbacks(r2);

            super.onBackPressed();
        }
    }



    public int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
    public int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public float per(){

        // Maps the clock second to a percentage with integer division before widening to float.
        // Second 45 gives 4500/60 = 75, second 1 gives 1, and second 0 is counted as 60, so the
        // top of each minute shows 100.
        int s=getSecond();
        if(s==0)
            s=60;
        per=(s*100)/60;
        return per;
    }

}
