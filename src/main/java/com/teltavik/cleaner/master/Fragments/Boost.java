/*
 * Fragment for the boost screen: it loads a banner ad, keeps a stored date and seconds-of-day time
 * through SaveValue, and shows either an "Optimal" state or the running-app count as a boost
 * percentage. Two chains of Handler posts swap frames in boostImage: the start frames from
 * onStartAnimation and the boost frames after a tap. Both chains advance the field i.
 * startArcAnimation fills the ring from a background thread, and its step past 99 clears the click
 * flag and opens OptimizeAnimation. Every optimal-state check treats a non-zero stored time within
 * the last 60 seconds as a recent boost.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teltavik.cleaner.master.Classes.Apps;
import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.OptimizeAnimation;
import com.teltavik.cleaner.master.R;
import com.teltavik.cleaner.master.RunningApps;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Boost extends Fragment implements View.OnClickListener {

    private static final String TAG = "Boost";
    private ArcProgress boostArc;
    private ImageView boostImage;
    private List<Integer> boost_images_ids;
    private List<Integer> startAnimIds;
    private int i;
    private TextView boostPersentage;
    private TextView textViewTotalApps;
    private TextView textViewDrainingApp;
    private FloatingActionButton fabAllApps;
    private FloatingActionButton fabDraningApp;
    /**
     * Delay in ms between boost frame posts. It is set to 70 from the seventh frame and never set
     * back to 100, so later runs post every 70 ms.
     */
    private long waitTime=100;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreateView; onClick and onResume rely on it being set.
     */
    SaveValue saveValue;
    /**
     * Cast to int in onStart, so a fraction is dropped: 42.9 gives a target of 42.
     */
    float arcTarget;
    /**
     * Set by a tap that starts the boost and cleared only by the arc run's step past 99, so taps
     * in between are ignored. Being set also ends the start-frame chain.
     */
    boolean click=false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        saveValue =new SaveValue(getActivity());

        View view = inflater.inflate(R.layout.boost, container, false);

        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());




        // A first launch has no stored date, so today's date is saved before the comparison below
        // parses it.
        if(saveValue.getCurrentDate().equals("")){
            saveValue.saveCurrentDate(getCurrentDate());

        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date savedDate=formatter.parse(saveValue.getCurrentDate());
            Date today=formatter.parse(getCurrentDate());
            // When the two parsed dates differ, the stored date and time are both reset to now, so
            // later optimal checks compare against this moment. A ParseException leaves both as
            // they were and only prints the trace.
            if(savedDate.compareTo(today)!=0){
                saveValue.saveCurrentDate(getCurrentDate());
                saveValue.saveTime(getCurrentTime());
                Toast.makeText(getActivity(), "true", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        getViews(view);
        prepareImages();

        // Apps.RunningApps is called only when the shared list is empty, so a list filled earlier
        // is reused as it is.
        if (Final.userRunningApp.size() <= 0) {
            Apps.RunningApps(getActivity());
        }

        return view;
    }

    @Override
    public void onStart() {
        // Runs before onResume, which resets i and starts another start-frame chain and possibly
        // another arc run.
        onStartAnimation();
        startArcAnimation((int) arcTarget);
        super.onStart();
    }

    private void getViews(View view) {
        boostPersentage = view.findViewById(R.id.boostPersentage);
        textViewTotalApps = view.findViewById(R.id.totalApps);
        textViewDrainingApp = view.findViewById(R.id.drainingapp);

        boostImage = view.findViewById(R.id.boostAnimationImage);
        boostImage.setOnClickListener(this);

        boostArc = view.findViewById(R.id.boostArc);
        // 252 degrees of the circle are drawn, leaving a 108 degree gap.
        boostArc.setArcAngle(252);
        boostArc.setUnfinishedStrokeColor(Color.parseColor("#cdd2dc"));
        boostArc.setFinishedStrokeColor(Color.parseColor("#006cff"));


        fabAllApps = view.findViewById(R.id.fab);
        fabAllApps.setOnClickListener(this);
        fabDraningApp = view.findViewById(R.id.fab1);
        fabDraningApp.setOnClickListener(this);
    }

    private void prepareImages() {
        // Ten boost frames and seven start frames; these sizes are where each frame chain stops.
        boost_images_ids = new ArrayList<>();

        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b15);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b16);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.b18);
        boost_images_ids.add(R.drawable.b7);
        boost_images_ids.add(R.drawable.z2);
        boost_images_ids.add(R.drawable.z3);
        boost_images_ids.add(R.drawable.z6);


        startAnimIds = new ArrayList<>();


        startAnimIds.add(R.drawable.z4);
        startAnimIds.add(R.drawable.z3);
        startAnimIds.add(R.drawable.z2);
        startAnimIds.add(R.drawable.b11);
        startAnimIds.add(R.drawable.b7);
        startAnimIds.add(R.drawable.b15);
        startAnimIds.add(R.drawable.b7);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.boostAnimationImage:


                // Reset before either branch so that a boost begins at frame index 0.
                i = 0;
                // Optimal when a non-zero stored time is at most 60 seconds behind now in seconds
                // of day. Stored 36000 and now 36045 give 36060 >= 36045, so the tap only shows
                // the optimal texts; at now 36061 it boosts.
                if(saveValue.getTime()+60>=getCurrentTime()&&new SaveValue(getActivity()).getTime()!=0) {
                    boostArc.setProgress(100);
                    boostPersentage.setText("Optimal");
                    textViewTotalApps.setText("Memory:Fast");
                    textViewDrainingApp.setText("Battery:Efficient");
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();
                    break;

                }else {



                    if(!click){
                        click=true;
                        Apps.killApps(getActivity());
                        startBoostAnimation();
                        // Saving now as the boost time puts taps and resumes in the next 60
                        // seconds into the optimal branch.
                        new SaveValue(getActivity()).saveTime(getCurrentTime());
                        textViewDrainingApp.setText("Draining App");
                    }


                }
                break;

            case R.id.fab:
                // Same 60 second rule; outside it this button opens RunningApps.
                if(saveValue.getTime()+60>=getCurrentTime()&&new SaveValue(getActivity()).getTime()!=0) {
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();
                    break;

                }else {

                    getActivity().startActivity(new Intent(getActivity(), RunningApps.class));
                }
                break;

            case R.id.fab1:

                if(saveValue.getTime()+60>=getCurrentTime()&&new SaveValue(getActivity()).getTime()!=0) {
                    Toast.makeText(getActivity(), "You in optimal state", Toast.LENGTH_SHORT).show();
                    break;

                }else {
                    // Unlike fab, this button kills apps itself before opening OptimizeAnimation,
                    // and it neither saves the time nor sets click.
                    Apps.killApps(getActivity());
                    getActivity().startActivity(new Intent(getActivity(), OptimizeAnimation.class));
                }

                break;


        }
    }

    /**
     * Shows one boost frame per post on the main thread, using the field i as the index. After the
     * tenth frame it starts the arc animation with a target of 100. On a first run the delays are
     * seven of 100 ms and four of 70 ms, about 980 ms in all. The frames stop once the fragment
     * has left its activity.
     */
    private void startBoostAnimation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                if (i == 6) {
                    waitTime = 70;
                }

                if (i == boost_images_ids.size()) {
                    startArcAnimation(100);
                } else {

                    changeImage(i, true);

                    // Incremented on the main thread, where the start-frame chain also runs, so
                    // the two chains never step i at the same moment.
                    i++;

                    startBoostAnimation();

                }
            }
        }, waitTime);


    }

    /**
     * Runs on a background thread, sleeping 25 ms per step and posting each value to the UI
     * thread. A target of 100 takes 101 steps, about 2.5 s. Only the step past 99 clears click and
     * opens OptimizeAnimation, so a smaller target just leaves the arc at that value. The steps stop
     * once the fragment has left its activity.
     */
    private void startArcAnimation(final int to) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // This loop's i is local and shadows the field, so the frame chains are not
                    // affected.
                    for (int i = 0; i <= to; i++) {
                        Thread.sleep(25);
                        // Checked before changePercent because that method calls getActivity()
                        // without a check.
                        if (getActivity() == null) break;
                        changePercent(i);

                        // Only reached when the target is 100 or more. onResume passes the
                        // running-app count, so a count of 100 or more also reaches this step.
                        if (i > 99) {
                            click=false;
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

        // ArcProgress is a view, so the value is set on the UI thread and not on the worker thread
        // that calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boostArc.setProgress(percent);

            }
        });

    }

    /**
     * boostFrames selects the list: true for boost_images_ids, false for startAnimIds.
     */
    private void changeImage(final int index, final boolean boostFrames) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (boostFrames)
                    boostImage.setImageResource(boost_images_ids.get(index));
                else {
                    if (index <= startAnimIds.size())
                        boostImage.setImageResource(startAnimIds.get(index));
                }
            }
        });
    }

    /**
     * Plays startAnimIds at 100 ms per frame and stops when i equals its size, once a tap has
     * started the boost frames, which share i, or once the fragment has left its activity.
     * onResume sets i to 0 before calling this.
     */
    public void onStartAnimation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Making no new post here ends the chain.
                if (i == startAnimIds.size() || click || getActivity() == null) {

                } else {
                    changeImage(i, false);

                    i++;
                    onStartAnimation();
                }

            }
        }, 100);
    }

    @Override
    public void onResume() {
        // The banner ad is resumed, paused and destroyed along with the fragment.
        if (mAdView != null) {
            mAdView.resume();
        }

        i = 0;
        onStartAnimation();



        // In the optimal window the ring is set straight to 100. Otherwise it climbs to the
        // running-app count: 12 apps give 13 steps of 25 ms, about 325 ms, and the text "Boost
        // Phone by 12%".
        if(saveValue.getTime()+60>=getCurrentTime() && new SaveValue(getActivity()).getTime()!=0) {
            boostArc.setProgress(100);
            boostPersentage.setText("Optimal");
            textViewTotalApps.setText("Memory:Fast");
            textViewDrainingApp.setText("Battery:Efficient");
        }else {
            startArcAnimation(Final.userRunningApp.size());
            textViewTotalApps.setText("Total Apps " + String.valueOf(Final.userRunningApp.size()));
            boostPersentage.setText("Boost Phone by " + String.valueOf(Final.userRunningApp.size()) + "%");
            textViewDrainingApp.setText("Draining App");
        }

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


    /**
     * Seconds since local midnight, from 0 to 86399: 10:05:30 gives 36000 + 300 + 30 = 36330. As a
     * time of day, it counts from 0 again each day.
     */
    public long getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        int seconds = cal.get(Calendar.SECOND);
        int mintes = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return (hour * 60 * 60) + (mintes * 60) + seconds;
    }

    /**
     * Year, month and day separated by slashes, in the default locale and time zone.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        return dateFormat.format(date);
    }


}
