/*
 * Base for the app's fragments: caches the hosting activity, cast to MainActivity, in onCreate and
 * requires every subclass to supply an onLoad hook.
 */
package com.pelrovo.john_cena.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pelrovo.john_cena.MainActivity;

public abstract class BaseFragment extends Fragment {

    MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    public abstract void onLoad();
}
