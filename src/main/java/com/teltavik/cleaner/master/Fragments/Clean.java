/*
 * Fragment for the clean screen: it loads a banner ad and fills two progress bars and four labels
 * with internal and external storage figures from Memory. Tapping boostImage first asks the
 * runtime to collect garbage through freeMemory. It then starts a chain of Handler posts that
 * advances the field i through ten frames and, after the last frame, opens OptimizeAnimation. The
 * click flag keeps a second tap from starting another chain until that final post clears it.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.Classes.Memory;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;

import java.util.ArrayList;
import java.util.List;

public class Clean extends Fragment implements View.OnClickListener {

    private static final String TAG = "Boost";
    private ArcProgress boostArc;
    TextView intenalTotal;
    TextView interUse;
    TextView externalUse;
    TextView externalTotal;
    ProgressBar phone;
    ProgressBar card;
    ImageView boostImage;
    List<Integer> boost_images_ids;
    private int i;
    private AdView mAdView;
    /**
     * Set by a tap and cleared only by the post that opens OptimizeAnimation.
     */
    boolean click = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean, container, false);


        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        getViews(view);
        prepareImages();
        // SRC_IN tints both progress drawables with the same blue while keeping their shape.
        phone.getProgressDrawable().setColorFilter(Color.parseColor("#FF609FF4"), PorterDuff.Mode.SRC_IN);
        card.getProgressDrawable().setColorFilter(Color.parseColor("#FF609FF4"), PorterDuff.Mode.SRC_IN);

        // Sizes go through Memory.getSizeInString before the unit is appended. interUse and
        // externalUse receive the available sizes, not the used ones.
        intenalTotal.setText(Memory.getSizeInString(Memory.getTotalInternalMemorySize())+" GB");
        externalTotal.setText(Memory.getSizeInString(Memory.getTotalExternalMemorySize())+" GB");
        interUse.setText(Memory.getSizeInString(Memory.getAvailableInternalMemorySize())+" GB/");
        externalUse.setText(Memory.getSizeInString(Memory.getAvailableExternalMemorySize())+" GB/");

        return view;
    }


    private void getViews(View view) {

        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);

        boostArc = view.findViewById(R.id.boostArc);
        // A full 360 degree ring, unlike Boost's 252.
        boostArc.setArcAngle(360);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#cdd2dc"));
        boostArc.setFinishedStrokeColor(Color.parseColor("#006cff"));

        phone = view.findViewById(R.id.phone);
        card = view.findViewById(R.id.card);


        // Memory's percentages are cast to int, dropping the fraction: 63.8 shows as 63.
        phone.setProgress((int) Memory.getInternalPersentage());
        card.setProgress((int) Memory.getExternalPersentage());

        intenalTotal= view.findViewById(R.id.internalTotal);
        interUse= view.findViewById(R.id.internalUse);
        externalTotal= view.findViewById(R.id.externalTotal);
        externalUse= view.findViewById(R.id.externalUse);



    }

    private void prepareImages() {
        boost_images_ids = new ArrayList<>();

        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c15);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c16);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.c18);
        boost_images_ids.add(R.drawable.c7);
        boost_images_ids.add(R.drawable.x2);
        boost_images_ids.add(R.drawable.x3);
        boost_images_ids.add(R.drawable.z6);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.boostAnimationImage:
                if(!click){
                click=true;
                // Reset so that each tap's animation starts from the first frame.
                i = 0;
                // Runs on the main thread before the chain is posted, so the 80 ms to the first
                // frame count from when it returns.
                freeMemory();
                startBoostAnimation();
                }
                break;


        }
    }

    /**
     * Ten frames at 80 ms each. Counting the final post that opens OptimizeAnimation, that is
     * eleven posts, about 880 ms after the tap. The frames stop once the fragment has left its
     * activity, as when the activity closes.
     */
    private void startBoostAnimation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (i == boost_images_ids.size()) {
                    click=false;
                    startActivity(new Intent(getActivity(),OptimizeAnimation.class));
                } else {
                    changeImage(i);
                    Log.d(TAG, "run: " + i);
                    i++;
                    startBoostAnimation();
                }
            }
        }, 80);


    }


    private void changeImage(final int index) {

        // Called only from a post that has just checked getActivity(), so the activity is present
        // here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boostImage.setImageResource(boost_images_ids.get(index));

            }
        });
    }



    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // Clearing and then setting c7 shows the first frame again on return, instead of the last
        // frame left by a finished animation.
        boostImage.setImageDrawable(null);
        boostImage.setImageResource(R.drawable.c7);

        super.onResume();
    }

    public void freeMemory() {
        // Requests finalization and garbage collection; the VM may treat these as hints, and
        // System.gc() calls Runtime.getRuntime().gc().
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


}
