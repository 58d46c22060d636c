/*
 * Hosts HomeFragment straight in the activity's content view, with no layout of its own.
 */
package com.brarenia.TeaVaSee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.TeaVaSee.fragments.HomeFragment;

/**
 * Shows HomeFragment, an android.app.Fragment, in the whole content area.
 */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment by itself, so replacing again
        // would build a second, fresh one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
