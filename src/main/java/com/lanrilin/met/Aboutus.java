package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A static page about the app.
 */
public class Aboutus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        Addmytask.setTitleBar(this, "About Us");
    }
}
