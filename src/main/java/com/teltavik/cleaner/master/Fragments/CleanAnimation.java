/*
 * Shows the clean_animation layout as its content view and adds no behaviour beyond the
 * AppCompatActivity defaults.
 */
package com.teltavik.cleaner.master.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.teltavik.cleaner.master.R;

public class CleanAnimation extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_animation);
    }
}
