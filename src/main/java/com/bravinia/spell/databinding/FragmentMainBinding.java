/*
 * Holds the text editor and the progress bar of a fragment_main view that has already been
 * inflated.
 */
package com.bravinia.spell.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bravinia.spell.R;

/**
 * What Android's data binding generates for layout fragment_main, written by hand as no Android
 * Gradle build runs here.
 */
public class FragmentMainBinding {
    public final EditText text;
    public final ProgressBar progress;
    private final View root;

    private FragmentMainBinding(View root) {
        this.root = root;
        // The views are looked up once, here. A root without these ids leaves the fields null.
        text = root.findViewById(R.id.text);
        progress = root.findViewById(R.id.progress);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentMainBinding bind(View root) {
        // Does not inflate anything; the caller passes a root view it inflated itself.
        return new FragmentMainBinding(root);
    }
}
