package com.bravinia.spell;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.bravinia.spell.databinding.FragmentMainBinding;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class MainFragment extends Fragment {
   public static final String REQUEST_SOGLASH = "requestKeySoglash";
    public static final String REQUEST_STATISTICS = "requestKeyStatistics";
    public static final String REQUEST_SPELL = "requestKeySpell";
    public static final String DIALOG_SPELL = "DialogSpell";
    public static final String DIALOG_STATISTICS = "DialogStatistics";
    public static final String DIALOG_SOGLASH = "DialogSoglash";
    FrameLayout mFrameLayoutReklama;
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd2;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAd;
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_IDUSER = "IdUser";
    public static final String APP_PREFERENCES_COUNT_VIEW = "CountView";
    public static final String APP_PREFERENCES_SOGLASH = "Soglash";
    private static final String AdUnitId = "YOUR_YANDEX_AD_UNIT_ID";
    private static Boolean statusProgress = false; //статус прогресса
    private ProgressBar progressBar;
    private static String KEY_STATUS_PROGRESS = "progress_save";
    public static final String TAG = "main";
    private SharedPreferences mSettings;
    private static String KEY_TEXT="text_save";
    private static String KEY_SLOVA = "text_slova";
    private static int mCountSearch = 0;
    private static String KEY_COUNT_SEARCH = "count_search";
    private  String mSlova;
    private EditText TextProverka;
    FragmentMainBinding mFragmentMainBinding;
    private String APP_PREFERENCES_TextString = "APP_PREFERENCES_TextString";
    private String TextString;
    Stat mStat;
    Podpiska mPodpiska;
    String country;
    int mCountView;
    boolean mSoglash;

    public static MainFragment newInstatnce(){

        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(isAdded() ) {
            mSettings     = requireActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        }
        setHasOptionsMenu(true); //разрешаем передавать менб фрагментам

        if(savedInstanceState != null){
            statusProgress = savedInstanceState.getBoolean(KEY_STATUS_PROGRESS);
            TextString = savedInstanceState.getString(KEY_TEXT);
            mSlova = savedInstanceState.getString(KEY_SLOVA);
            mCountSearch = savedInstanceState.getInt(KEY_COUNT_SEARCH);

        }
        if (isAdded()){
            Display display =  requireActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
              mStat = new Stat();
              mStat.setSize(size.x+"x"+size.y); //размер экрана
            mStat.setPage("https://spellapp.example/androidApp/spell");
            mStat.setUser_id(getIdUser()); //id пользователя

            new Stat.FetchItem().execute();
        }

          country =  Locale.getDefault().getCountry();

        if (isAdded()) {
            if (country.equals("RU")) {
                onLoadAdsYa();
            } else {

                MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });


                    AdRequest adRequest = new AdRequest.Builder().build();
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(requireActivity(), "YOUR_ADMOB_AD_UNIT_ID", adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    mInterstitialAd2 = interstitialAd;
                                    Log.i(TAG, "onAdLoaded");
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    Log.i(TAG, loadAdError.getMessage());
                                    mInterstitialAd2 = null;
                                }
                            });
                }
         }

    }

    public void onLoadAdsYa(){
        mInterstitialAd = new InterstitialAd(requireActivity());
        mInterstitialAd.setAdUnitId(AdUnitId);
        final com.yandex.mobile.ads.common.AdRequest request = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        mInterstitialAd.loadAd(request);
        mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {

            }

            @Override
            public void onAdShown() {
                onLoadAdsYa();
            }

            @Override
            public void onAdDismissed() {
                onLoadAdsYa();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentMainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
       //binding: - объект, который позволяет взаимодействовать с UI элементами
       TextProverka =  mFragmentMainBinding.text;
       TextProverka.setOnClickListener( new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               int selectionStart = TextProverka.getSelectionStart();

               if(mSlova !=null && TextProverka.getText().toString().equals(TextString)) {
                   SpellArray[] arraySlova = SlovaToArray(mSlova);
                   for (int i = 0; arraySlova != null && i < arraySlova.length; i++) {

                       if (arraySlova[i] != null && selectionStart >= arraySlova[i].offset && selectionStart <= arraySlova[i].offset + arraySlova[i].length) {
                           String mes = arraySlova[i].mes; //сообщение об ошибке
                           if (arraySlova[i].rep != null && !arraySlova[i].rep.equals(' ')) {
                               arraySlova[i].rep.toString();
                           }
                           if (isAdded())
                               dialogSpell(selectionStart, arraySlova, i);

                       }
                   }
               }
           }
       });

       if (TextString == null || TextString.equals("")) {
           if (mSettings != null && mSettings.contains(APP_PREFERENCES_TextString)) {
           TextString = mSettings.getString(APP_PREFERENCES_TextString, "");
           TextProverka.setText(TextString);}
       }

       // Get intent, action and MIME type
       if (isAdded()) {
           Intent intent = requireActivity().getIntent();
           String action = intent.getAction();
           String type = intent.getType();

           if (Intent.ACTION_SEND.equals(action) && type != null) {
               if ("text/plain".equals(type)) {
                   handleSendText(intent); // Handle text being sent
               }
           }
       }

       progressBar = mFragmentMainBinding.progress;
       progressBar.setVisibility(View.GONE);

       if (mPodpiska==null && isAdded())
           mPodpiska = new Podpiska(requireActivity());
       if (mPodpiska!=null && mPodpiska.getPodpiska() && isAdded()) {
           mFrameLayoutReklama = requireActivity().findViewById(R.id.fragment_container_rek);
           mFrameLayoutReklama.setVisibility(View.GONE);
       }
        if (mSettings!=null && mSettings.contains(APP_PREFERENCES_COUNT_VIEW)) {
            mCountView = mSettings.getInt(APP_PREFERENCES_COUNT_VIEW, 0);
            mCountView++;
        }
        else  mCountView = 0;

        if (mSettings!=null)
        mSettings.edit().putInt(APP_PREFERENCES_COUNT_VIEW, mCountView).apply();

       if ((mCountView == 2 || mCountView == 5 || mCountView % 10 == 0) && isAdded()){
        ReviewManager manager = ReviewManagerFactory.create(requireActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(requireActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (isAdded()) {
                        Display display =  requireActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        Stat stat = new Stat();
                        stat.setSize(size.x+"x"+size.y);
                        stat.setPage("https://spellapp.example/androidApp/spell/ReviewSuccessful");
                        new Stat.FetchItem().execute();
                    }
                });
            } else {
                if (isAdded()) {
                    Display display = requireActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    Stat stat = new Stat();
                    stat.setSize(size.x + "x" + size.y);
                    stat.setPage("https://spellapp.example/androidApp/spell/ReviewProblem");
                    new Stat.FetchItem().execute();
                }
            }
        });
            }
        // The flow has finished. The API does not indicate whether the user
        // reviewed or not, or even whether the review dialog was shown. Thus, no
        // matter the result, we continue our app flow.


       return mFragmentMainBinding.getRoot();
    }
    public void dialogStatistics(){
          FragmentManager fragmentManager = getParentFragmentManager();
        StatisticsDialogFragment statistica = new StatisticsDialogFragment();
        String LINE = TextProverka.getText().toString();
        int countFull = LINE.replaceAll("\\s+"," ").length();
        int countNoSpase = LINE.replaceAll("\\s+","").length();
        int letter = LINE.replaceAll("[^\u0430-\u044f\u0410-\u042f\u0451\u0401a-zA-Z\u0107\u00e7\u00e1\u0407\u0103\u00cc\u00ef\u00c5\u0102\u00c6\u00fa\u00ec\u00cf\u0178\u0179\u0406\u015a\u00cb\u00c2\u015b\u00ee\u00e4\u045e\u00d1\u00e9\u00ce\u00f1\u00fc\u00f6\u1e9e\u00dc\u00f2\u00ff\u00f9\u0142\u00d3\u00f4\u00ea\u00fb\u00e8\u0152\u00c8\u00d2\u0141\u00d4\u00e5\u017a\u0456\u0491\u00f3\u00ed\u0118\u00db\u00c0\u0454\u0106\u00c1\u0490\u0143\u0105\u0219\u00c9\u040e\u00d9\u00e6\u0104\u0153\u00f8\u0218\u017c\u00e0\u00ca\u021a\u0404\u0144\u00df\u021b\u0457\u00c7\u00da\u0119\u00eb\u00c4\u00cd\u00e2\u00d8\u017b\u00d6]","").length();
        int sign = LINE.replaceAll("[^.,\\/#!$%\\^&\\*;:{}=\\-_`~()+]","").length();
        int numbers = LINE.replaceAll("[^0-9]","").length();
        String strUnTrim = LINE.replaceAll("[^\u0430-\u044f\u0410-\u042f\u0451\u0401a-zA-Z\u0107\u00e7\u00e1\u0407\u0103\u00cc\u00ef\u00c5\u0102\u00c6\u00fa\u00ec\u00cf\u0178\u0179\u0406\u015a\u00cb\u00c2\u015b\u00ee\u00e4\u045e\u00d1\u00e9\u00ce\u00f1\u00fc\u00f6\u1e9e\u00dc\u00f2\u00ff\u00f9\u0142\u00d3\u00f4\u00ea\u00fb\u00e8\u0152\u00c8\u00d2\u0141\u00d4\u00e5\u017a\u0456\u0491\u00f3\u00ed\u0118\u00db\u00c0\u0454\u0106\u00c1\u0490\u0143\u0105\u0219\u00c9\u040e\u00d9\u00e6\u0104\u0153\u00f8\u0218\u017c\u00e0\u00ca\u021a\u0404\u0144\u00df\u021b\u0457\u00c7\u00da\u0119\u00eb\u00c4\u00cd\u00e2\u00d8\u017b\u00d6 ]","").trim();
        int k = 0;
        for (Matcher m =  Pattern.compile("[^\\s]+").matcher(strUnTrim);
             m.find();
        )
            k++;


        Bundle arguments = new Bundle();
        arguments.putInt("charactersFull",countFull);
        arguments.putInt("characters",countNoSpase);
        arguments.putInt("letters",letter);
        arguments.putInt("sign",sign);
        arguments.putInt("numbers",numbers);
        arguments.putInt("words",k);

       statistica.setArguments(arguments);
         statistica.show(fragmentManager, DIALOG_STATISTICS);

    }

       String text_clear(String str) { //заменяем смайлики, убираем переносы строк и лишние пробелы

        String trim = str.replaceAll("[^\\u0000-\\uFFFF]", "\uFFFD").trim().replaceAll("\\n", " ").replaceAll("\\r", " ").replaceAll("\\s+", " ").trim();

        return  trim;
    }

    public void dialogSpell(int start, SpellArray[] arraySlova, int i)
    {

        FragmentManager fragmentManager = getParentFragmentManager();

        SpellDialogFragment conversionDialogFragment = new SpellDialogFragment();
        fragmentManager.setFragmentResultListener(DIALOG_SPELL, MainFragment.this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
               int repInt = result.getInt(REQUEST_SPELL);
                int newCursor; //новая позиция курсора
               if (repInt>-1) {
                   String repDataS = (String) arraySlova[i].rep[repInt];
                   //меняем текст

                   String str1 = TextString.substring(0, arraySlova[i].offset); //начало
                   String strZam = "" + str1 + repDataS;

                   str1 = TextString.substring(arraySlova[i].offset + arraySlova[i].length);
                  TextString = "" + strZam + str1;

                    int delta = repDataS.length()-arraySlova[i].length;
                   for (int l = i+1; l < arraySlova.length; l++){
                       if (arraySlova[l]!=null)
                           arraySlova[l].offset = arraySlova[l].offset + delta;
                   }
                   newCursor = arraySlova[i].offset+repDataS.length();
               }
               else newCursor = arraySlova[i].offset+arraySlova[i].length;

                arraySlova[i] = null;



                Gson gson = new GsonBuilder().create();
               mSlova = gson.toJson(arraySlova);
                highlighting_errors(); //выделить красным ошибочные слова

               TextProverka.setSelection(newCursor);
            }
        });
        Bundle arguments = new Bundle();
         arguments.putString("mes",arraySlova[i].mes);
         arguments.putStringArray("rep",arraySlova[i].rep);
         conversionDialogFragment.setArguments(arguments);
        conversionDialogFragment.show(fragmentManager,DIALOG_SPELL);
    }

    @Override
    public void onResume() { //подключение соглашения
        super.onResume();
        if (mSettings!=null && mSettings.contains(APP_PREFERENCES_SOGLASH)) {
            mSoglash = mSettings.getBoolean(APP_PREFERENCES_SOGLASH, false);
        }
        else
            mSoglash = false;

        if (!mSoglash) {
            FragmentManager fragmentManager = getParentFragmentManager();
            SoglashDialogFragment soglash = new SoglashDialogFragment();

            fragmentManager.setFragmentResultListener(DIALOG_SOGLASH, MainFragment.this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                    int repInt = result.getInt(REQUEST_SOGLASH);
                    if (repInt== Activity.RESULT_OK) {
                        mSoglash = true;
                        if (mSettings!=null)
                            mSettings.edit().putBoolean(APP_PREFERENCES_SOGLASH, mSoglash).apply();
                    }
                    ;
                }
            });
            if (fragmentManager.findFragmentByTag(DIALOG_SOGLASH) == null)
                soglash.show(fragmentManager, DIALOG_SOGLASH);
        }
        if (isAdded())
            mPodpiska = new Podpiska(requireActivity());

        if (isAdded()) {
            String LangUserPrefer = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("language", "null");
            if(LangUserPrefer.equals("null")){
                String LangUser = Locale.getDefault().getLanguage();
                String[] languages = getResources().getStringArray(R.array.languages_values);
                if (existA(LangUser, languages))
                    PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putString("language", LangUser).apply();
                }
            }
    }
    private boolean existA(String el, String[] arr) {
        for (String s : arr) {
            if (el.equals(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_main, menu);

        if(mPodpiska!= null && mPodpiska.getPodpiska())
            menu.findItem(R.id.pro).setEnabled(false);
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.knopka: {

                if (isAdded() && !isOnline(requireActivity()))
                    Toast.makeText(requireActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                else
                    TextProverka(TextProverka.getText().toString());
            }

            return true;

            case R.id.pro: {
                try {
                    purchaseProduct();
                }
                catch (Exception e){
                    Log.d(TAG,  e.getMessage());
                }


            }
            return true;
            case R.id.settings: { //запускаем активность настроек
                if (isAdded()) {
                    Intent i = new Intent(requireActivity(), SettingsActivity.class);
                    startActivity(i);
                }
            }
            return true;


            case R.id.bufer: { //буфер данных

                if (isAdded()) {
                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = android.content.ClipData.newPlainText("", TextProverka.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(requireActivity(), R.string.bufer_yes, Toast.LENGTH_LONG).show();
                }
            }

            return true;
            case R.id.clear: { //очистить текст

                TextProverka.setText("");
            }

            return true;
            case R.id.share: { //"Поделиться текстом"

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, TextProverka.getText().toString());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(sendIntent);
            }

            return true;

            case R.id.statistics: { //статистика

                if (isAdded())
                 dialogStatistics();
                          }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void  TextProverka(String text){ //проверка орфографии
        int maxText;
        int maxR;
        if (mPodpiska!=null && mPodpiska.getPodpiska()){
            maxText = 200000;
            maxR = R.string.textMax2;
        }
            else  {
            maxText = 100000;
            maxR = R.string.textMax;
        }

        TextString = text_clear(text);
        if (TextString.length()<3) {
            if (isAdded())
            Toast.makeText(requireActivity(), R.string.textMin, Toast.LENGTH_LONG).show();
        }
        else if (TextString.length()>maxText) {
            if (isAdded())
            Toast.makeText(requireActivity(), maxR, Toast.LENGTH_LONG).show();
        }

        else {
            new GetApiName().execute();
            mCountSearch++;
            if (mCountSearch>=1 && mPodpiska!=null && !mPodpiska.getPodpiska()) { //реклама полная если нет подписки
                if (country.equals("RU")){
                    if (mInterstitialAd != null && isAdded() && mInterstitialAd.isLoaded()) {
                        Log.d(TAG, "The interstitial loaded");
                        mInterstitialAd.show();
                        }
                        }
                else {
                    if (mInterstitialAd2 != null && isAdded()) {
                        Log.d(TAG, "The interstitial loaded");
                        mInterstitialAd2.show(requireActivity());
                    }

               }
                mCountSearch = 0;
            }
         }
    }

    public void highlighting_errors(){
        String strSol =""; // новая строка
        SpellArray[] arraySlova = SlovaToArray(mSlova);
        int positionIncoming = 0;
        for (int i = 0; arraySlova != null && i < arraySlova.length; i++) {
            if (arraySlova[i]!=null) {
             if (positionIncoming < arraySlova[i].offset)
              strSol += TextUtils.htmlEncode(TextString.substring(positionIncoming, arraySlova[i].offset)); //слово от последнего до оффсета
            positionIncoming = arraySlova[i].offset+arraySlova[i].length;
            strSol += "<font color='red'>"+TextUtils.htmlEncode(TextString.substring(arraySlova[i].offset, positionIncoming))+"</font>";//ошибочное слово красным
            }
        }
        strSol += TextUtils.htmlEncode(TextString.substring(positionIncoming)); //текст от последней ошибки до конца
        TextProverka.setText(fromHtml(strSol));
    }
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_STATUS_PROGRESS, statusProgress);
        outState.putString(KEY_TEXT, text_clear(TextProverka.getText().toString()));
        outState.putString(KEY_SLOVA, mSlova);
        outState.putInt(KEY_COUNT_SEARCH, mCountSearch);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mSettings!=null)
            mSettings.edit().putString(APP_PREFERENCES_TextString, text_clear(TextProverka.getText().toString())).apply();
    }


    private class GetApiName extends AsyncTask<Void, Void, String[]> {

        HttpsURLConnection conn;

        @Override
        protected String[] doInBackground(Void... params) {

            String[] slovaTextArr = new String[2];

            try {
                TextJson json = new TextJson();
                json.text = TextString;

                json.api_key = md5(getIdUser()+API_KEY);

                json.user_id = getIdUser();
                json.v = "2";
                if (mPodpiska!=null && mPodpiska.getPodpiska())
                    json.pay = "1";
                else json.pay = "0";

                if (isAdded())
                    json.lang = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("language", "ru");
                else json.lang = "ru";

                Gson gson = new GsonBuilder().create();
                String json2 = gson.toJson(json);

                URL url = new URL("https://spellapp.example/api/spell/mobile");
                conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestMethod("POST");
                conn.setReadTimeout(60000); // 60 sec
                conn.setConnectTimeout(60000);

                conn.setAllowUserInteraction(true);
                conn.connect();
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(json2);
                wr.flush();
                wr.close();

                ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                int read = 0;
                byte[] bytes = new byte[1024];

                InputStream in = conn.getInputStream();
                while ((read = in.read(bytes)) > 0)
                    outBytes.write(bytes, 0, read);

                outBytes.close();


                String str = new String(outBytes.toByteArray());

                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException(conn.getResponseMessage());
                conn.disconnect();

                TextJson spellJson = gson.fromJson(str, TextJson.class);
                if (spellJson == null)
                    throw new IOException("Пустой ответ");

                slovaTextArr[0] = spellJson.slova;
                slovaTextArr[1] = spellJson.text;

                if ("error".equals(spellJson.status)) {

                    String le = "https://spellapp.example/androidApp/spell/"+spellJson.error;
                    mStat.setPage(le);
                }
            } catch (IOException | JsonParseException e) {
                Log.e(TAG, "Ошибка загрузки: ", e);
            } finally {
                if (conn != null)
                    conn.disconnect();
            }

            return slovaTextArr;
        }


            @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

            @Override
        protected void onPostExecute(String[] result) {

            String le;
            progressBar.setVisibility(View.GONE);
            mSlova =  result[0];
            TextString = result[1];
            if (mSlova != null && isAdded()) {
                highlighting_errors(); //выделить красным ошибочные слова
                SpellArray[] arraySlova = SlovaToArray(mSlova);
                if(arraySlova != null && arraySlova.length==0&& isAdded())
                    Toast.makeText(requireActivity(), R.string.error_no, Toast.LENGTH_LONG).show();

                else if(arraySlova != null && arraySlova.length>0&& isAdded())
                    Toast.makeText(requireActivity(), getString(R.string.error_yes, arraySlova.length) , Toast.LENGTH_LONG).show();

                else if(arraySlova ==null && isAdded())
                    Toast.makeText(requireActivity(), getString(R.string.error) , Toast.LENGTH_LONG).show();
                le = "https://spellapp.example/androidApp/spell/proverka";
            }

             else{
                    le = "https://spellapp.example/androidApp/spell/nullError";
            }
            if (!isAdded())
                le = "https://spellapp.example/androidApp/spell/fragmentError";

            if (mSlova == null && isAdded()) {
                Toast.makeText(requireActivity(), getString(R.string.error2) , Toast.LENGTH_LONG).show();
                le = "https://spellapp.example/androidApp/spell/errorNullResultat";
            }

            mStat.setPage(le);
            new Stat.FetchItem().execute();
        }
    }

public SpellArray[] SlovaToArray(String slovaJs){

        Gson gson = new GsonBuilder().create();

        SpellArray[] arraySlova = gson.fromJson(slovaJs, SpellArray[].class);

        return arraySlova;
}

public static boolean isOnline(@NonNull Context context) {
    ConnectivityManager cm = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo!=null;
}

public static Spanned fromHtml(String html){

    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
        return Html.fromHtml( html, Html.FROM_HTML_MODE_LEGACY);
    } else {
        return Html.fromHtml(html);
    }

}

    public void purchaseProduct() throws Exception{

        if (mPodpiska !=null)
            mPodpiska.buySku();

    }

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {

            TextProverka.setText(sharedText);
        }
    }

    public  String getIdUser()
    {

        String idUser = null;

        if  (mSettings!=null && mSettings.contains(APP_PREFERENCES_IDUSER)) {
            idUser = mSettings.getString(APP_PREFERENCES_IDUSER, null);
        } else { //idUser не сохранен в настройках
            if (isAdded()) {
                //идентификатор телефона пользователя
                idUser =  Settings.Secure.getString(requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (mSettings!=null)
                mSettings.edit().putString(APP_PREFERENCES_IDUSER, idUser).apply();
            }

        }
        if ( idUser == null) { //не нашли ни в настройках ни получить от телефона

            int xxx = new Random().nextInt(1000000); //произвольное число
            long yyy = System.currentTimeMillis();
            idUser = md5(String.valueOf(xxx) + String.valueOf(yyy));//генерируем id
            if (mSettings!=null)
            mSettings.edit().putString(APP_PREFERENCES_IDUSER, idUser).apply();
        }
        return idUser;
    }
}
