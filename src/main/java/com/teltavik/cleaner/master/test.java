/*
 * Shows the temp layout and plays the zoomin animation on its boost image.
 */
package com.teltavik.cleaner.master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class test extends AppCompatActivity {
    ImageView boostAnimationImage;
    Animation zoomin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);
        boostAnimationImage=findViewById(R.id.boostAnimationImage);
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        // setAnimation only attaches the loaded animation; it starts on the view's first drawn
        // frame.
        boostAnimationImage.setAnimation(zoomin);
    }
}
