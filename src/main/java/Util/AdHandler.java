package Util;

import Listener.AdCloseListener;
import Listener.NativeAdListener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the interstitial and native ads for the app, behind a single shared instance.
 */
public class AdHandler {

    private Context mContext;
    /**
     * Public and mutable. It holds the NativeAd objects from the button loader and grows by one
     * per loaded ad.
     */
    public List<Object> buttonAdList=new ArrayList<>();
    private static AdHandler instance;
    public InterstitialAd mInterstitialAd;
    private NativeAd mainNativeAd;
    private boolean isBannerLoaded=false;
    private NativeAdListener nativeAdListener;
    private AdCloseListener adCloseListener;

    public void setAdCloseListener(AdCloseListener adCloseListener){
        this.adCloseListener=adCloseListener;
    }
    public Context getmContext(){
        return mContext;
    }
    public InterstitialAd getmInterstitialAd(){
        return mInterstitialAd;
    }
    public boolean isBannerLoaded(){
        return isBannerLoaded;
    }
    public NativeAd getMainNativeAd(){
        return mainNativeAd;
    }
    public void setNativeAdListener(NativeAdListener nativeAdListener){
        this.nativeAdListener=nativeAdListener;
    }

    /**
     * Created on first call and reused after that, so every loaded ad lives on this one object.
     */
    public static AdHandler getInstance(){
        if (instance==null)
            instance=new AdHandler();
        return instance;
    }

    /**
     * Starts three independent loads. The stored context is reused for every later interstitial
     * reload, so it must outlive this object's use. Getters and showAd see null until the matching
     * load finishes.
     */
    public void initialize(Context context){

        Log.d("InterstitialAd","Initialize");
        mContext=context;
        loadInterstitial();
        initializeMainScreenNativeAd();
        initializeButtonNativeAds();
    }

    public List<Object> getButtonAdList(){
        return buttonAdList;
    }

    void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, Constants.admob_fullscreen, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("TAG", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed; load the next one.
                        Log.d("TAG", "Ad dismissed fullscreen content.");

                        // The listener is told about the close before the next load starts. An
                        // interstitial shows only once, so it is dropped and a fresh one is
                        // requested right after dismissal.
                        if (adCloseListener!=null) adCloseListener.onAdClose();
                        mInterstitialAd = null;
                        loadInterstitial();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        // Cleared so showAd does not try to show this ad again; the next one is
                        // loaded.
                        mInterstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("TAG", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "Ad showed fullscreen content.");
                    }
                });


            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error by retrying
                Log.d("TAG", loadAdError.toString());
                Log.d("TAG","Interstitial Failed");
                // Cleared before the retry so showAd skips it. Each failure starts another load of
                // the same unit straight away.
                mInterstitialAd = null;
                loadInterstitial();
            }
        });
    }




    void initializeButtonNativeAds(){
        AdLoader.Builder builder = new AdLoader.Builder(mContext, "YOUR_BUTTON_NATIVE_AD_UNIT_ID");
        builder.forNativeAd(ad -> {
            // Keep the ad for later display.
            Log.d("buttonNativeAds","loaded");

            // This runs once per ad that arrives, so the list can gain up to five entries per
            // call.
            buttonAdList.add(ad);
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();

        // Asks for up to five native ads in one request.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    void initializeMainScreenNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(mContext, Constants.admob_main_screen_nativeAd);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d("NativeAd","adLoaded");
                // A later load replaces the previous ad.
                mainNativeAd=nativeAd;
            }
        });

        AdLoader adLoader= builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. A null context, or one that is not
     * a wrapper, gives null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }

    public void showAd(Activity activity){

        // Null before the first load finishes, after a failed load, or after a dismissal or a
        // failed show until the next one loads. In those cases nothing is shown and only a log
        // line is written.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }




}
