/*
 * Base for fragments that report whether they handled the back key. On creation each fragment
 * binds to its hosting activity as a BackHandledInterface, and on every start it registers itself
 * there as the selected fragment, so the host holds the fragment started most recently.
 */
package com.evrovan.gameworld.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    public BackHandledInterface backHandledInterface;

    public abstract boolean handleBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The object from getActivity() must implement BackHandledInterface. Anything else throws
        // ClassCastException here, before any later use.
        if(!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else{
            this.backHandledInterface = (BackHandledInterface)getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandledInterface.setSelectedFragment(this);
    }

    public interface BackHandledInterface{
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
