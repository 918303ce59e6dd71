package com.teltavik.cleaner.master.Classes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Moves the wave of a WaveView sideways without end and raises its water to the level set.
 */
public class WaveHelper {

    private WaveView mWaveView;
    private float mWaterLevel;
    private AnimatorSet mAnimatorSet;

    public void setmWaveView(WaveView waveView) {
        mWaveView = waveView;
    }

    public void setWaterLevel(float waterLevel) {
        mWaterLevel = waterLevel;
    }

    /**
     * Builds the animators; start() sets them going.
     */
    public void startInitate() {
        ObjectAnimator waveShift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShift.setRepeatCount(ValueAnimator.INFINITE);
        waveShift.setDuration(1000);
        waveShift.setInterpolator(new LinearInterpolator());

        // From the level the view shows now, so a restart goes on from there.
        ObjectAnimator waterLevel = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", mWaterLevel);
        waterLevel.setDuration(5000);
        waterLevel.setInterpolator(new DecelerateInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(waveShift, waterLevel);
    }

    public void start() {
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
