package com.valtefen.app.health;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the results page. The subclass looks up its views and fills them in
 * initializeViewImpl.
 */
public abstract class BaseResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        initializeViewImpl(rootView);
        return rootView;
    }

    protected abstract void initializeViewImpl(View rootView);
}
