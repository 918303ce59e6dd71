/*
 * Shows the clear_cache layout and nothing else; the activity keeps no state and runs no logic
 * beyond inflating that view.
 */
package com.teltavik.cleaner.master;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class ClearCache extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache);


    }
}
