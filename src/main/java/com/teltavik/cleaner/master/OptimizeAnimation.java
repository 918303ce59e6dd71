/*
 * Plays a completion sequence and then lists other apps to open. A chain of Handler posts steps
 * animView through 19 frames 25 ms apart, then shows animFinishImage and steps it through 5 frames
 * 20 ms apart. Both sequences share the counter i and reset it to 0 when they end. At the end of
 * the second sequence, the list built by preparOtherApps slides into the RecyclerView. Tapping a
 * row opens that row's link with ACTION_VIEW, and tapping the finish image closes the screen. A
 * banner ad is loaded in onCreate and is paused, resumed and destroyed along with the activity.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.Adapters.OtherAppsAdapter;
import com.teltavik.cleaner.master.Classes.OtherApp;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OptimizeAnimation extends AppCompatActivity implements OtherAppsAdapter.OnItemClickListener{
    ImageView animView,animFinishImage;
    List<OtherApp> list;
    List<Integer> finishIds;
    List<Integer> ids;
    int i;
    /**
     * True from the first frame until the list shows, so a start in between plays no second loop.
     */
    boolean playing;
    private RecyclerView recyclerView;
    private AnimatedCircleLoadingView animatedCircleLoadingView;
    private AdView mAdView;
    OtherAppsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize_animation);
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        animView=findViewById(R.id.animImage);
        animFinishImage=findViewById(R.id.animFinishImage);
        recyclerView = findViewById(R.id.recycler_view);

        animFinishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


            // Frame ids must be filled before onStart, whose first frame step reads ids 25 ms
            // later.
            preparImage();


        // The list has to exist before setRecyclerView runs at the end of the finish frames, since
        // the adapter and onClick both index it.
        preparOtherApps();
    }

    private void setRecyclerView() {
        Animation animationBottom= AnimationUtils.loadAnimation(this, R.anim.menu_bottom_slide_up);
        recyclerView.startAnimation(animationBottom);
        // A new adapter is built on each call, so a replay from onStart rebinds the same list with
        // a fresh click listener.
        adapter = new OtherAppsAdapter(list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The guard means repeated calls after replays add the divider only once instead of
        // stacking it.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext()).color(Color.parseColor("#006CFF")).sizeResId(R.dimen.divider).marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
        adapter.setOnItemClickListener(this);

        try {
            super.onStart();

        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void preparOtherApps() {
        list = new ArrayList<>();
        // onClick reads the link at the clicked position from this same list, so the insertion
        // order here is the row order.
        list.add(new OtherApp(R.mipmap.prayer, "Prayer Timings And Qibla Compass", "https://play.google.com/store/apps/details?id=com.prayer.time.qibla.compass.free.app&hl=en"));
        list.add(new OtherApp(R.mipmap.sindhi, "Sindhi Keyboard 2018", "https://play.google.com/store/apps/details?id=com.sindhi_keyboard&hl=en"));
        list.add(new OtherApp(R.mipmap.gps, "GPS City Driving Route Finder", "https://play.google.com/store/apps/details?id=com.near.by.places&hl=en"));
    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to the screen plays the frame sequence again, unless
        // it is still playing.
        if (!playing) {
            playing = true;
            startAnim();
        }
        super.onStart();


    }

    private void preparImage() {
        ids=new ArrayList<>();
        // Frame order follows insertion: startAnim shows index 0 first and index 18 last.
        ids.add(R.drawable.o1);
        ids.add(R.drawable.o2);
        ids.add(R.drawable.o3);
        ids.add(R.drawable.o4);
        ids.add(R.drawable.o5);
        ids.add(R.drawable.o6);
        ids.add(R.drawable.o7);
        ids.add(R.drawable.o8);
        ids.add(R.drawable.o9);
        ids.add(R.drawable.o10);
        ids.add(R.drawable.o11);
        ids.add(R.drawable.o12);
        ids.add(R.drawable.o13);
        ids.add(R.drawable.o14);
        ids.add(R.drawable.o15);
        ids.add(R.drawable.o16);
        ids.add(R.drawable.o17);
        ids.add(R.drawable.o18);
        ids.add(R.drawable.o19);

        finishIds=new ArrayList<>();
        // Stored from f5 down to f1, so the finish sequence shows f5 first.
        finishIds.add(R.drawable.f5);
        finishIds.add(R.drawable.f4);
        finishIds.add(R.drawable.f3);
        finishIds.add(R.drawable.f2);
        finishIds.add(R.drawable.f1);
    }

    private void startAnim(){
        // Each run schedules only the next step, so frames advance one per 25 ms. The 19 frames
        // take 475 ms, and the 20th run, at about 500 ms, finds i equal to 19 and hands over to
        // the finish sequence.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(i==ids.size()){
                    i=0;
                    animFinishImage.setVisibility(View.VISIBLE);
                    // i was just reset, so the finish sequence starts at its first frame.
                    startFinishAnim(true);
                }else {
                    changeImage(i);
                    i++;
                    startAnim();
                }

            }
        },25);

    }
    private void startFinishAnim(final boolean start){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(start){
                    // The five finish frames at 20 ms end here after about 100 ms, and i is reset
                    // so a later replay starts from frame 0 again.
                    if(i==finishIds.size()) {
                        i = 0;
                        playing = false;
                        setRecyclerView();
                    }
                    else {
                        changeFinishImage(i);
                        i++;
                        startFinishAnim(true);
                    }
                }else {
                    if(i!=0) {
                        changeFinishImage(i);
                        i--;
                        startFinishAnim(true);
                    }
                }

            }
        },20);

    }

    private void changeFinishImage(final int p){
        // The Handler callbacks that call this run on the main thread, so runOnUiThread applies
        // the change at once rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animFinishImage.setBackgroundResource(finishIds.get(p));
            }
        });
    }
    private void changeImage(final int p){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animView.setBackgroundResource(ids.get(p));
            }
        });
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            // Ad work is paused before the activity's own pause and resumed after its resume.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

    }
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view, int position) {
            // Opens the link in whatever app handles a view intent for it, such as a browser or
            // the store.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getLink()));
            startActivity(intent);
    }
}
