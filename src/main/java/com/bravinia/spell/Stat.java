/*
 * Sends one usage hit each time a FetchItem runs, through a Retrofit ApiStat that is built anew on
 * every run.
 */
package com.bravinia.spell;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Random;

import retrofit2.Retrofit;

/**
 * Page hits for the usage statistics. The fields are shared, so FetchItem sends the last page set.
 */
public class Stat {
    /**
     * The values are read when doInBackground runs, so a set made after execute but before the
     * task starts is what gets sent.
     */
    private static String mSize;
    private static String mPage;
    private static String mUser_id;

    public void setSize(String size) {
        mSize = size;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setUser_id(String user_id) {
        mUser_id = user_id;
    }

    public static class FetchItem extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ApiStat api = new Retrofit.Builder().baseUrl("https://spellapp.example/").build().create(ApiStat.class);
            try {
                // A random number from 0 to 999999 goes with each request as its third parameter,
                // and the response is not inspected.
                api.getStat(mSize, mPage, new Random().nextInt(1000000), mUser_id).execute();
            } catch (IOException e) {
                // Network failures are only logged, and the task still returns normally.
                Log.e(MainFragment.TAG, "Stat: ", e);
            }
            return null;
        }
    }
}
