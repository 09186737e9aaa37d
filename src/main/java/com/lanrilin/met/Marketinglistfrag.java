package com.lanrilin.met;

import android.net.Uri;

/**
 * Holds the interaction interface a host of the marketing-team list implements (Listofcheck
 * checks its host against it).
 */
public class Marketinglistfrag {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
