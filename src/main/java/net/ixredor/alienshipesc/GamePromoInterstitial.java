/*
 * Shows a full-screen WebView with the promo page bundled in the app's assets and loads an ad
 * through AdController, which is destroyed with the activity. The WebView is built from
 * Engine.context, so that field must already be set when this screen opens.
 */
package net.ixredor.alienshipesc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pad.android.iappad.AdController;

public class GamePromoInterstitial extends Activity {
WebView browser ;
TextView txtViewHelp;
private AdController bannerController;


    // Called when the activity is first created. 
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
   	  	browser = new WebView (Engine.context) ;
        setContentView(browser);
   	  	browser.loadUrl("file:///android_asset/gamepromo.html") ;
   	    
    	bannerController = new AdController(this,"YOUR_AD_SECTION_ID");
    	bannerController.loadAd();

    }
    
    public void onDestroy() {
    	// Releases the ad before the activity itself is torn down.
    	bannerController.destroyAd();
    	super.onDestroy();
    }
}
