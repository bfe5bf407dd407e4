/*
 * Shows the screen before or after a round of play, choosing its layout from the shared
 * Engine.whichReport flag. onCreate wires the two buttons, may open a promo page in the browser,
 * fills the text of the chosen layout, loads a banner ad and schedules a score submission two
 * seconds later. OK on the how-to-play screen resets Engine and ship statics and starts
 * GameActivity. OK on the result screen sets the flag to PREGAME and reopens this activity, so the
 * how-to-play screen comes next.
 */
package net.ixredor.alienshipesc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.heyzap.sdk.HeyzapLib;
import com.pad.android.iappad.AdController;

import java.util.Random;

/**
 * Shows either the how-to-play screen (whichReport PREGAME) or the score result screen (any other
 * value).
 */
public class ReportActivity extends Activity {

	/**
	 * Static, so it keeps counting across instances of this activity for the life of the process;
	 * showMyGamePromo uses it to act on every third online how-to-play screen.
	 */
	public static int gamePromoCounter = 0;
	
	Random random = new Random();
	Handler handler = new Handler();

	ImageButton bOK,bmore;
	WebView browser;
	TextView tTitle,tLine1,tLine2,tLine3,tLine4,tLine5;	
	TextView tBestHighScore,tCollected, tInstruction, tTitleResult;
	   AdRequest adRequest;
	   AdView adView;
	   com.pad.android.iappad.AdController appwallController;
	   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView, which is why this comes first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN);
      if (Engine.whichReport == Engine.PREGAME)
        setContentView(R.layout.objective);
      else
    	  setContentView(R.layout.report); 
      
      bOK=(ImageButton)findViewById(R.id.btnOK);
      // Makes the button background fully transparent while the button keeps working.
      bOK.getBackground().setAlpha(0);
      bOK.setHapticFeedbackEnabled(true);
      bOK.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
        	 		            
    		 // Restores the starting values of a round (health 100, no hits, 30 ammo, both side
    		 // ships out of play) before GameActivity starts.
    		 if(Engine.whichReport == Engine.PREGAME){
    			 Engine.health =100;
    			 Ship.resetStatics();    			 
    			 Engine.numHits=0;
    			 Engine.ammo = 30;
    			 Pyramid4ShipLeft.state=Pyramid4ShipLeft.OUT_OF_PLAY;
    		 	 Pyramid4ShipRight.state=Pyramid4ShipRight.OUT_OF_PLAY;
    		 	 
    		 	 GameActivity.isShowEndGameDialogPause=false;

    		 	Intent game = new Intent(getApplicationContext(), GameActivity.class);
   		        startActivity(game);            
   		        finish(); 
    		 }
    		 else if(Engine.whichReport == Engine.POSTGAME){    			     			 
    			 // Set before startActivity because the new instance reads this flag in onCreate
    			 // to pick the how-to-play layout.
    			 Engine.whichReport = Engine.PREGAME;           			 
    			 Intent report = new Intent(getApplicationContext(), ReportActivity.class);
		        startActivity(report);
    			 finish();
    			 // Called right after finish so the fade animations replace the default
    			 // transition.
    			 overridePendingTransition(R.layout.fadein, R.layout.fadeout);
    		 }
        	 
         }
      });
      
      bmore=(ImageButton)findViewById(R.id.btnMore);
      bmore.getBackground().setAlpha(0);
      bmore.setHapticFeedbackEnabled(true);
      bmore.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {             			 
        	 if (!isNetworkAvailable())
        		 Toast.makeText(Engine.context, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
        	 else {
          		// Releases any earlier controller before replacing it, so repeated taps keep only
          		// one alive.
          		if (appwallController != null) appwallController.destroyAd();
          		appwallController = new AdController(ReportActivity.this, "APPWALL_SECTION_ID");
          	    appwallController.loadAd();
        	 }
         }
      });
      
      showMyGamePromo();
      initReport();
      handler.postDelayed(doTask, 2000);
   }

   /**
    * Runs only for a result screen while online. If the round's hits are below the stored best,
    * the round's score is submitted, e.g. 12 against 20 sends "12" and "12 points". Otherwise
    * totalHits is first saved to preferences and then submitted instead.
    */
   private Runnable doTask = new Runnable() {	
		public void run() {
			
		if (Engine.whichReport == Engine.POSTGAME && isNetworkAvailable()) {	
	    	int collected = Engine.numHits;
	    	int top = Engine.totalHits;
  			  if (isNetworkAvailable()) {
  				  	if(collected < top){
  					HeyzapLib.submitScore(Engine.context,
				  		"" + Engine.numHits, //high score
				  		"" + Engine.numHits  + " points", //what the user sees when he beats the high score
				  		"hmu"); //level 
  				  	}else{ 				  		
  				  		saveNewHighScore();  					
  				  		HeyzapLib.submitScore(Engine.context,
				    		"" + Engine.totalHits, //high score
				    		"" + Engine.totalHits  + " points", //what the user sees when he beats the high score
				    		"hmu"); //level 
  				  	} 		
  			  } 
  		 }
  		}
   };

	private void saveNewHighScore() {
	    SharedPreferences.Editor editor = Engine.gamePrefs.edit();
	    // clear() drops every other key in this preferences file, so after commit the file holds
	    // only the total-hits entry.
	    editor.clear();
	    editor.putInt("alienshipesc_total_hits", Engine.totalHits);
	    editor.commit();
	    
	    // Reads the value back only to log what was stored.
	    int points = Engine.gamePrefs.getInt("alienshipesc_total_hits", 0);
	    Log.d("b", "xxxxxxxxxxx ENGINE.TOTALHITS:" + points);
	}
   
   private void initReport() {
	   		
	    // Looks up only the views of the layout picked in onCreate, because the other layout's IDs
	    // are not in this view hierarchy.
	    if (Engine.whichReport == Engine.PREGAME) {    	
		    tTitle = (TextView)findViewById(R.id.titletext);
		    tLine1 = (TextView)findViewById(R.id.lineone);
		    tLine2 = (TextView)findViewById(R.id.linetwo);
		    tLine3 = (TextView)findViewById(R.id.linethree);
		    tLine4 = (TextView)findViewById(R.id.linefour);
		    tLine5= (TextView)findViewById(R.id.linefive);    	
	    	
		    tTitle.setText("HOW TO PLAY");
		    tLine1.setText("Tilt left to move left");
		    tLine2.setText("Tilt right to move right");
		    tLine3.setText("Tap white button on right to fire");
		    tLine4.setText("");
		    tLine5.setText("Tap OK to start");
	    }
	    else {    	
	    	tTitleResult = (TextView)findViewById(R.id.titleresult);	    	 
		    tBestHighScore = (TextView)findViewById(R.id.besthighscore);	    	
		    tCollected = (TextView)findViewById(R.id.collected); 
		    tInstruction = (TextView)findViewById(R.id.instruction);
	    	 			
			tBestHighScore.setText(" " + Engine.totalHits + " points");			
			tCollected.setText(" " + Engine.numHits + " points");
			
			// Only a destroyed ship replaces the title and instruction; otherwise the text from
			// the report layout stays as it is.
			if (Engine.health<=0) {
				tTitleResult.setText("Your Ship got hit");
				tInstruction.setText("Tap OK to Retry");
			}	
	    }
	    
	    getAdMobAd();
   }
   
	private void showMyGamePromo() {
		if(isNetworkAvailable() && Engine.whichReport == Engine.PREGAME){
			gamePromoCounter++;
			// With the counter starting at 0, the browser opens on the 3rd, 6th, 9th and later
			// qualifying visits.
			if(gamePromoCounter%3==0){
		    	Intent promoIntent = new Intent(Intent.ACTION_VIEW);
		    	promoIntent.setData(Uri.parse("http://www.games.example/gamepromo2.html"));
		        startActivity(promoIntent);
			}
		}
	}	
	
	private void getAdMobAd() {
	    // Create the adView
	    adRequest = new AdRequest();
	    adView = (AdView)findViewById(R.id.adView);

	    adView.loadAd(adRequest);

	    adView.setVisibility(View.VISIBLE);

	}	
   
	/**
	 * Gates the promo, the app wall and the score submission on a connected active network.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // This returns true only for a connected active network.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}	   

	@Override
	public void onDestroy(){
		
		if (appwallController!=null) 
			appwallController.destroyAd();		
		// Releases the banner, and removing doTask stops a pending score submission from running
		// after the activity is gone.
		adView.destroy();
		handler.removeCallbacks(doTask);
		
		super.onDestroy();

}

}
