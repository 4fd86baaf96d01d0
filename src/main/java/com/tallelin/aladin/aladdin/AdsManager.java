/*
 * Loads one AdMob banner for the Android activity and exposes it as a layout the host can place on
 * screen. loadBanner only asks the handler for LOAD_ADMOB and clears ChickenWorld.bannerLoaded.
 * loadAdmobBanner starts an AsyncTask that builds the AdView, then configures it and requests an
 * ad in onPostExecute. When the ad loads, the listener wraps the view in the banner layout and
 * sets bannerLoaded. dispose destroys the last AdView.
 */
package com.tallelin.aladin.aladdin;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsManager {

	private IHandler handler;
	private Activity activity;

	private boolean first;
	private final String admobId = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Holds the view from the latest task; each new task replaces it, and dispose destroys only
	 * this one.
	 */
	private AdView adView;
	private RelativeLayout bannerView;

	public AdsManager(Activity activity, IHandler handler) {
		this.activity = activity;
		this.handler = handler;
		this.first = false;
	}

	/**
	 * first is never set true in this class, so LOAD_ADMOB is always sent; bannerLoaded is reset
	 * until the ad loads.
	 */
	public void loadBanner() {
		if (!first) {
			handler.sendMessage(ChickenWorldActivity.LOAD_ADMOB);
		}
		ChickenWorld.bannerLoaded = false;
	}

	public RelativeLayout getBannerView() {

		return bannerView;
	}

	public void loadAdmobBanner() {
		new AdmobBannerTask().execute();
		Gdx.app.log("AdsManager", "loadAdmobBanner");

	}
	
	private void createAdmobBanerView(AdView adView)
	{
		 // The layout is made when the first ad loads, so getBannerView returns null until then;
		 // later loads put the ad view back in the same layout.
		 if (bannerView == null)
			 bannerView = new RelativeLayout(activity);

		   RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
		       ViewGroup.LayoutParams.FILL_PARENT,
		       ViewGroup.LayoutParams.WRAP_CONTENT);
		   rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		   bannerView.removeAllViews();
		   bannerView.addView(adView, rllp);
		     ChickenWorld.bannerLoaded = true;
	}

	public void dispose() {
		if (adView != null) {
			adView.destroy();
			Gdx.app.log("AdsManager", "admob destroyed");
		}
	}

	private AdListener admobListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Failure is only logged, so bannerLoaded stays false and the layout keeps whatever ad
			// it held before.
			Gdx.app.log("AdsManager", "admob not loaded");
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log("AdsManager", "admob loaded");
			// Passes the field set in onPostExecute, which is the view whose load just finished.
			createAdmobBanerView(adView);
			super.onAdLoaded();
		}

	};
	
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>
	{

		@Override
		protected AdView doInBackground(Void... params) {
			Gdx.app.log("AdsManager", "inside asynctask , loadAdmobBanner");
			AdView admobView = new AdView(activity);
		
			return admobView;
		}
		
		
		@Override
		protected void onPostExecute(AdView result) {
			// onPostExecute runs on the UI thread, so the view is configured and the request is
			// sent there rather than in the background step.
			adView  = result;
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(admobId);
			AdRequest.Builder builder = new AdRequest.Builder();

			AdRequest adRequest = builder.build();
			adView.loadAd(adRequest);
			adView.setAdListener(admobListener);
			
		};
	
	}
	

}
