/*
 * Hosts the libGDX game ChickenWorld in a full-screen Android activity and lays AdMob banners and
 * interstitials over it. The game calls back through IHandler. sendMessage queues each code on a
 * Handler, and handleMessage maps game states to banner placement, interstitial loads and
 * AdsManager calls. onCreate must run first, because it builds the layout, the static
 * interstitial, the three banner layout params and the analytics tracker that the other methods
 * read. bannerView holds the banner AdsManager last returned and is shared by the show and hide
 * methods.
 */
package com.tallelin.aladin.aladdin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ChickenWorldActivity extends AndroidApplication implements IHandler {
	private AdsManager adsManager;
	
	private RelativeLayout mainLayout;
	/**
	 * Last banner returned by AdsManager. It is null until a show method runs, and becomes null
	 * again after hideBanner.
	 */
	private View bannerView;
	
	/**
	 * These three placements are built once in onCreate. Each is wrap-content and horizontally
	 * centred, and they differ only in vertical alignment: middle, bottom or top.
	 */
	private RelativeLayout.LayoutParams bannerCenterParams;
	private RelativeLayout.LayoutParams bannerBottomParams;
	private RelativeLayout.LayoutParams bannerTopParams;
	private Tracker tracker;
	
	/**
	 * Request codes; handleMessage acts on LOAD_ADMOB and on ChickenWorld's ON_* codes.
	 */
	public final static int SHOW_BANNER_CENTER = 1;
	public final static int HIDE_BANNER = 2;
	public final static int SHOW_BANNER_BOTTOM = 3;
	public final static int SHOW_BANNER_TOP = 4;
	public final static int INIT_BANNER = 5;	
	public final static int LOAD_ADMOB = 7;
	
	/**
	 * Static so showinterstitialads can reach it without an instance. onCreate replaces it each
	 * time it runs, so showinterstitialads must not run before the first onCreate.
	 */
	private static InterstitialAd interstitial;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The inflated RelativeLayout is the root that both the game view and the banners are
		// added to.
		mainLayout =  (RelativeLayout) getLayoutInflater().inflate(R.layout.main,null);
		setContentView(mainLayout);		
		interstitial = new InterstitialAd(this);
	      interstitial.setAdUnitId(getString(R.string.interestrial_id));      
		// initializeForView starts libGDX and returns its surface view. Adding it before any
		// banner keeps banners drawn on top, since later children of a RelativeLayout draw over
		// earlier ones.
		View gameView = initializeForView(new ChickenWorld(this));
		mainLayout.addView(gameView);
		
		adsManager = new AdsManager(this,this);
		
		bannerBottomParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
        bannerBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL); 
        
        bannerCenterParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		        
        bannerCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);         
        
        bannerTopParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
        bannerTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Done last, and trackScreen relies on tracker being set here.
        setupTracker();
	}
   
	
    /**
     * Each call replaces the listener and starts a fresh load. The ad is shown from onAdLoaded, so
     * it appears only after a load succeeds and nothing is shown if loading fails.
     */
    public static void showinterstitialads () {
   	 interstitial.setAdListener(new AdListener() {
   	      @Override
   	      public void onAdLoaded() {
   	       interstitial.show();
   	      }

   	    });
   	    AdRequest adRequest = new AdRequest.Builder().build();
   	    interstitial.loadAd(adRequest);
   }
    @Override
	protected void onDestroy () {
		// dispose ads
		sendMessage(ChickenWorld.ON_EXIT);
		super.onDestroy();
	}
    private void setupTracker() {
    	GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
    	tracker = analytics.getTracker(getString(R.string.google_analytics));
    	
    }
    
    /**
     * Toggles rather than only shows: if the banner already has a parent it is removed, so two
     * calls in a row leave no banner. A null banner only logs.
     */
    private void showBannerTop() {
    	Gdx.app.log("MrTocAndroid", "showing banner top");
    	bannerView = adsManager.getBannerView();
    	if (bannerView != null) {
    		if (bannerView.getParent() == null) {       	
        		mainLayout.addView(bannerView,bannerTopParams);        		
        	}else {
        		mainLayout.removeView(bannerView);
        	}	                
        			
        }else {        		
        	Gdx.app.log("MrTocAndroid", "not loaded yet");
        	
        }
    }
    
    /**
     * Same toggle as showBannerTop, but placed in the middle of the screen.
     */
    private void showBannerCenter() {
    	Gdx.app.log("MrTocAndroid", "showing banner center");    	
    	bannerView = adsManager.getBannerView();
    	if (bannerView != null) {
    		if (bannerView.getParent() == null) {       	
        		mainLayout.addView(bannerView,bannerCenterParams);        		
        	}else {
        		mainLayout.removeView(bannerView);
        	}	                
        			
        }else {        		
        	Gdx.app.log("MrTocAndroid", "not loaded yet");
        	
        }
    }
    /**
     * Same toggle as showBannerTop, but placed at the bottom of the screen.
     */
    private void showBannerBottom() {
    	Gdx.app.log("MrTocAndroid", "showing banner bottom");    	
    	bannerView = adsManager.getBannerView();
    	if (bannerView != null) {
    		if (bannerView.getParent() == null) {       	
        		mainLayout.addView(bannerView,bannerBottomParams);        		
        	}else {
        		mainLayout.removeView(bannerView);
        	}	                
        			
        }else {        		
        	Gdx.app.log("MrTocAndroid", "not loaded yet");        	
        }
    }
    
    /**
     * Clearing bannerView means the next show method asks AdsManager again. For example,
     * ON_LEVEL_LIST calls this and then showBannerTop, so a banner attached in any spot is
     * detached and re-added at the top instead of being toggled off.
     */
    private void hideBanner() {
    	Gdx.app.log("MrTocAndroid", "removing banner");
    	if (bannerView != null) {
    		mainLayout.removeView(bannerView);
    		bannerView = null;
    	}
    }
	/**
	 * Created while the activity is constructed, so it binds to the main looper and handleMessage
	 * runs on the UI thread, where view changes must happen. sendMessage lets the game's render
	 * thread reach it.
	 */
	private Handler handler = new Handler() {    	
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == ChickenWorld.ON_INTRO) {
        		Gdx.app.log("MrTocAndroid", "init banner");
        		// Loads the banner before showing it. If AdsManager has no view yet, showBannerTop
        		// only logs.
        		adsManager.loadBanner();        		
        		showBannerTop();
        	}else
        	if (msg.what == ChickenWorld.ON_LEVEL_LIST) {        		
        		hideBanner();
        		showBannerTop();
        		showinterstitialads();
        	}else
        	if (msg.what == ChickenWorld.ON_LEVEL) {        		        		
           		hideBanner();
           	} 
        	else
        	if (msg.what == ChickenWorld.ON_PAUSED) {        		        		
        		showBannerTop();
            } else
            if (msg.what == ChickenWorld.ON_RESUMED) {        		        		
           		hideBanner();
           	}
            else
            if (msg.what == ChickenWorld.ON_LEVEl_COMPLETED) { 
            	// No hideBanner first, so a banner still attached at this point is removed by the
            	// toggle instead of moved.
            	showBannerBottom();
            	showinterstitialads();
            }else
            if (msg.what == ChickenWorld.ON_LEVEL_FAILED) {
        		showBannerCenter();
        		showinterstitialads();
        		
        	}
            else 
            	if (msg.what == ChickenWorld.ON_EXIT) {             		
                	// Reached from onDestroy through ON_EXIT.
                	adsManager.dispose();
                }
            else
            	if (msg.what == ChickenWorldActivity.LOAD_ADMOB)
            		adsManager.loadAdmobBanner();
	}
    };    
    
    @Override
	public void trackScreen(String screenName) {
    	// Sends one app-view hit carrying the screen name to the tracker built in onCreate.
    	tracker.send(MapBuilder.createAppView()
    		    .set(Fields.SCREEN_NAME, screenName)
    		    .build());
	}



	@Override
	public void sendMessage(int id) {		
		// Only msg.what is set, and it is all handleMessage reads. The message is processed later
		// on the handler's thread, not during this call.
		handler.sendEmptyMessage(id);		
	}
	
	@Override
	public void sendEvent(String category) {
		
	}
   
}
