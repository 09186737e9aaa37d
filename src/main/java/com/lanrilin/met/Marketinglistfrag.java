package com.lanrilin.met;

import android.net.Uri;

/**
 * Holds an interaction interface for a host of the marketing-team list. Listofcheck checks its
 * host against its own Listofcheck.OnFragmentInteractionListener, not this one.
 */
public class Marketinglistfrag {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
