/*
 * Fragment for the scan screen: it loads a banner ad and colours the ring. When boostImage is
 * tapped, it plays ten frames through a chain of Handler posts that advances the field i. After
 * the last frame it opens ScaneAnimation and clears click; until then, click keeps further taps
 * from starting a second chain. The fragment also holds an arc run like Boost's, counting from 0
 * to 100 on a background thread.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;
import com.teltavik.cleaner.master.ScaneAnimation;

import java.util.ArrayList;
import java.util.List;

public class Scane extends Fragment implements View.OnClickListener {

    private static final String TAG = "Boost";
    private ArcProgress boostArc;
    ImageView boostImage;
    List<Integer> boost_images_ids;
    private int i;
    private AdView mAdView;
    /**
     * Set by a tap and cleared by the post that opens ScaneAnimation.
     */
    boolean click = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scane, container, false);

        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        getViews(view);
        prepareImages();

        return view;
    }

    private void getViews(View view) {

        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);

        boostArc = view.findViewById(R.id.boostArc);
        // Full ring. Only the unfinished stroke colour is set, so the finished stroke keeps the
        // ArcProgress default.
        boostArc.setArcAngle(360);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#006cff"));

    }

    private void prepareImages() {
        boost_images_ids = new ArrayList<>();

        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s15);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s16);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.s18);
        boost_images_ids.add(R.drawable.s7);
        boost_images_ids.add(R.drawable.y2);
        boost_images_ids.add(R.drawable.y3);
        boost_images_ids.add(R.drawable.z6);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.boostAnimationImage:
                if (!click) {
                    click = true;
                    // Starting at index 0 makes each tap replay all ten frames.
                    i = 0;
                    startBoostAnimation();

                }
                break;


        }
    }

    /**
     * Posts one frame every 80 ms on the main thread, using i as the index. After the tenth frame,
     * eleven posts or about 880 ms from the tap, ScaneAnimation is started and click is cleared.
     * The frames stop once the fragment has left its activity, as when the activity closes.
     */
    private void startBoostAnimation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (i == boost_images_ids.size()) {
                    startActivity(new Intent(getActivity(), ScaneAnimation.class));
                    click = false;


                } else {

                    changeImage(i);
                    Log.d(TAG, "run: " + i);
                    i++;

                    startBoostAnimation();

                }
            }
        }, 80);


    }


    /**
     * Sleeps 25 ms per step for steps 0 to 100, about 2.5 s, posting each value to the ring; step
     * 100 opens OptimizeAnimation. Unlike Boost's version it takes no target and leaves click
     * alone.
     */
    private void startArcAnimation() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // The local i shadows the field, so the frame chain's index is untouched.
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(25);
                        // Checked before changePercent, which calls getActivity() without a check.
                        if (getActivity() == null) break;
                        changePercent(i);
                        if (i > 99) {
                            startActivity(new Intent(getActivity(), OptimizeAnimation.class));

                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        new Thread(runnable).start();

    }

    private void changePercent(final int percent) {

        // The ring is a view, so the worker thread hands each value to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boostArc.setProgress(percent);

            }
        });

    }

    private void changeImage(final int index) {

        // Reached only from a post that has just checked getActivity().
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
        // Resets the picture to s7, the first frame, so a return after ScaneAnimation does not
        // show the last frame.
        boostImage.setImageDrawable(null);
        boostImage.setImageResource(R.drawable.s7);

        super.onResume();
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
