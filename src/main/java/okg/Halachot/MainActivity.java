/*
 * Shows HTML pages from the app's assets in a WebView, keeping reader settings in the private
 * "heb" preferences and bookmarks in "smn". gethtm reads an asset through fl and may wrap it in
 * the txt.htm template. It then applies the point-stripping, alignment and stylesheet settings and
 * loads the result with the asset folder as base URL. Page scripts call back through the JSin
 * bridge registered as "an" to toggle settings, open pages and save or restore bookmarks. Menu
 * items and hardware keys change textSize, save it, and ask the page to reapply it. Each load
 * installs a fresh WebViewClient, so the most recent gethtm or rdsmn call decides what happens
 * when a page finishes.
 */
package okg.Halachot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MainActivity extends Activity {
	// Each accessor fetches a preferences store into prefs again before using it, so the field
	// only holds whichever store was opened last.
	SharedPreferences prefs,prefsDefault;
	ProgressBar progressBar;
	// Starts at the saved value, or 110 when none is saved. The zoom steps keep it within 60 to
	// 190.
	int textSize;
	// Asset path of the shown page with any "#" fragment removed. The back key compares it with
	// "r.htm", and bookmarks save it.
	String currentUrl;
	Boolean flagEnabled;
	// Set by rdsmn so that only the first page finish after a bookmark load restores the scroll
	// position.
	Boolean restoreScroll;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WebView webView = findViewById(R.id.webView1);
		progressBar= findViewById(R.id.progressBar);
		// Page scripts reach the JSin methods as the global object "an".
		webView.addJavascriptInterface(new JSin(this),"an");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
		// RdSiz also assigns textSize itself, so this assignment repeats that value.
		textSize=RdSiz();
		// Stored orientation mode: 1 forces landscape, 2 follows the sensor, and 0 keeps the
		// default.
		if (rot()==1)	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				if (rot()==2)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// The keep-screen-on flag is applied only here, so a change made through rlot shows after
		// the activity is recreated.
		if(lot()==1)getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Loads the start page as a raw asset (mode 11). The client installed below replaces the
		// one gethtm sets; since r.htm has no fragment, both would do the same.
		gethtm("r.htm", 11);
		final Activity activity = this;
		webView.setWebViewClient(new WebViewClient() 
		{
			  public void onPageFinished(WebView view, String url) 
			  {
			       activity.setTitle("✡ " + webView.getTitle() + " ✡");
			       progressBar.setVisibility(View.GONE);
			  }
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; this switch decides what gets consumed.
		super.onOptionsItemSelected(item);
		WebView webView = findViewById(R.id.webView1);
		switch (item.getItemId()) {
		case R.id.zi:
			textSize=textSize-10;	
			// Steps down by 10 and clamps at 60. For example, 80 becomes 70, which clamps to 60,
			// so 70 is never kept.
			if (textSize<=70) textSize=60;
			// Runs the page's own siz() script and only then saves the value, so the new size also
			// survives a restart.
			webView.loadUrl("javascript:siz();");
			SvSiz(textSize);
			return true;
		case R.id.zo:
			textSize=textSize+10;	
			// Steps up by 10 and clamps at 190. For example, 190 becomes 200, which clamps back to
			// 190.
			if (textSize>=200) textSize=190;
			webView.loadUrl("javascript:siz();");
			SvSiz(textSize);
			return true;
		case R.id.m1:
			sndm();
			return true;
		case R.id.m3:
			gethtm("tk.htm", 11);
			return true;
		case R.id.m2:
			shr();
			return true;
		}
		// Unknown items are left unconsumed.
		return false;
	}
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {								
		if ((keyCode == KeyEvent.KEYCODE_BACK) )
		{	
			// Back from any page other than the start page returns to r.htm instead of leaving the
			// activity. Using equals on the literal also copes with a null currentUrl.
			if (!"r.htm".equals(currentUrl))
			{
				gethtm("r.htm", 11);
				return true;
			}		
else
{
			// On the start page, back does not close the activity: it shows one random message and
			// the key is still consumed.
			String[] ss = {"ה' יברך אותך בכל מכל כל",
					"סע ישר ותהיה מאושר"	,
					"תן חיוך הכל לטובה",
					"אשריכם ישראל, לפני מי אתם מטהרין, ומי מטהר אתכם, אביכם שבשמים",
					"דע\nשצריך לדון כל אדם לכף זכות",
					"על ידי צדקה בא אמונה",
					"על ידי אמונת צדיקים נמתק הדין",
					"שתירא מהצדיק תזכה לסור מרע",
					"על ידי צדקה זוכה להתקרבות לצדיקים",
					"על ידי אמת יזכה לענוה",
					"על ידי צדקה בא לחן",
					"על ידי אמונה נתישב הדעת",
					"על ידי צדקה בא ישועה",
					"שונא מתנות - יחיה",
					"מחקרים הוכיחו ששימוש לא מבוקר בגולם  - עלול להזיק",
					"אין יאוש בעולם כלל",
					"עשו תשובה הגאולה בפתח",
					"זה הזמן לאהבת חינם",
					"שבע יפול צדיק וקם\nאם נפלת תקום",
					"אבא שבשמיים אוהב אותך",
					"שלום בית היום",
					"אל תשכח להשקיע בילדים",
					"תרים טלפון לאמא\nאולי היא צריכה משהו",
					"תרים טלפון לאבא\nאולי הוא צריך משהו",
					"אמרת תודה היום ?",
					"ניצחת את היצר\nכל הכבוד",
					"אתם מאד נחשבים בשמים",
					"תבורך מפי עליון",
					"עוד מצוה ועוד מצוה\nוהנה באה גאולה",
					"אתה רוצה לנצח את היצר ?\nעשה מצווה עכשיו, לא חשוב מה",
					"אסור להגיד לשון הרע על עצמך",
					"ואהבת לרעך כמוך\nכולל את עצמך "};
			// Gives one index per entry of ss.
			int n = (int) (Math.random() * ss.length);
			String nam ="  ✡ תזכו למצוות ✡\n"+ ss[n] + " !";

			Toast.makeText(getApplicationContext(), nam,
					Toast.LENGTH_LONG).show();

}
		} else if  (keyCode == KeyEvent.KEYCODE_SEARCH )
		{	WebView webView = findViewById(R.id.webView1);
		// The search key only runs the page's hid() script.
		webView.loadUrl("javascript:hid();");}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The volume keys repeat the zoom menu steps, and consuming them stops the system
			// volume from changing.
			WebView webView = findViewById(R.id.webView1);
			textSize=textSize-10;	
			if (textSize<=70) textSize=60;
			webView.loadUrl("javascript:siz();");
			SvSiz(textSize);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			WebView webView = findViewById(R.id.webView1);
			textSize=textSize+10;	
			if (textSize>=200) textSize=190;
			webView.loadUrl("javascript:siz();");
			SvSiz(textSize);
		}else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	// Reads a whole asset as text, adding "\n" after every line, so the result ends with a
	// newline. If opening or reading fails, it returns whatever was read so far, possibly an empty
	// string.
	public String fl(String fileName) {
		InputStreamReader reader = null;
		BufferedReader _Buffer = null;
		InputStream fIn = null;
		StringBuilder ReturnString = new StringBuilder();
		try {
			fIn = getResources().getAssets().open(fileName);
			// Asset text is decoded as the windows-1255 Hebrew code page, not UTF-8.
			reader = new InputStreamReader(fIn, Charset.forName("windows-1255"));
			_Buffer = new BufferedReader(reader);
			String line = "";
			while ((line = _Buffer.readLine()) != null)
				ReturnString.append(line).append("\n");
		}
		catch (Exception e) {
			e.getMessage();
		}
		finally  {
			try {if (reader != null)  {reader.close();} 	
			if (fIn != null) {fIn.close();}
			if (_Buffer != null) {_Buffer.close();}} 
			catch(Exception e) {e.getMessage();}
		}
		return ReturnString.toString();
	}
	// fNm may carry "#anchor". Modes hh 0 to 3 read from folders a/ to d/ and wrap the text in
	// txt.htm. Mode 11 loads the asset as is, and any other value loads an empty page. For
	// example, gethtm("x.htm#p5", 1) sets currentUrl to "x.htm", reads b/x.htm and rewrites each
	// "n_s=" as "kt=x.htm;n_s=1". After loading, it jumps to p5.
	public void gethtm(String fNm, int hh) {
		progressBar.setVisibility(View.VISIBLE);
		if (fNm.indexOf("#") != -1) {
			// Only the parts before the first and second "#" are used: the first here, the second
			// after loading.
			String[] p = fNm.split("#");
			currentUrl=p[0];
		} else {currentUrl=fNm;}
		String aa = "";
		WebView webView = findViewById(R.id.webView1);
		switch (hh) {
		case 0:
			aa = fl("a/" + currentUrl);
			aa = fl("txt.htm").replace("@@TEXT@@", aa);
			aa=aa.replace("n_s=", "kt="+ currentUrl+";n_s="+"0");
			break;
		case 1:
			aa = fl("b/" + currentUrl);
			aa = fl("txt.htm").replace("@@TEXT@@", aa);
			aa=aa.replace("n_s=", "kt="+ currentUrl+";n_s="+"1");
			break;
		case 2:
			aa = fl("c/" + currentUrl);
			aa = fl("txt.htm").replace("@@TEXT@@", aa);
			aa=aa.replace("n_s=", "kt="+ currentUrl+";n_s="+"2");
			break;
		case 3:
			aa = fl("d/" + currentUrl);
			aa = fl("txt.htm").replace("@@TEXT@@", aa);
			aa=aa.replace("n_s=", "kt="+ currentUrl+";n_s="+"3");
			break;
		case 11:aa = fl(currentUrl);}
		// When flag "flg" is 1, removes every character in the Hebrew block range U+05B0 to
		// U+05C2.
		if(RdH() == 1) aa = aa.replaceAll("[\u05B0-\u05C2]", "");
		// Plain text replacement: every "justify" in the page becomes "right", including any
		// outside style rules.
		if(algn() == 1) aa = aa.replace("justify", "right"); 	
		if(Rmod() == 1) aa = aa.replace("style.css", "style1.css"); 
		// The asset base URL lets relative links such as style.css resolve inside the assets, and
		// fNm becomes the history entry.
		webView.loadDataWithBaseURL("file:///android_asset/",aa, "text/html", "utf-8", fNm);
		final Activity activity = this;
		// Replaces any earlier client, so only the newest load's finish handler runs.
		webView.setWebViewClient(new WebViewClient() 
		{
			  public void onPageFinished(WebView view, String url) 
			  {   
				    if (fNm.indexOf("#") != -1) 
				    	{String[] p = fNm.split("#");
						// The anchor is applied only after the page finishes, by setting
						// location.hash from script.
						view.loadUrl("javascript:location.hash='" + p[1] + "'");}
				  activity.setTitle("✡ " + webView.getTitle() + " ✡");
				  progressBar.setVisibility(View.GONE);
			  }
		});
	}
	public void SvSiz(int siz) {
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("siz", siz);
        // commit writes synchronously, so a read right after sees the new value.
        editor.commit();
    }
	// Returns 1 when points should be stripped; nkd flips it.
	public int RdH() {
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        return prefs.getInt("flg", 0);
    }
	public int RdSiz() {
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        textSize = prefs.getInt("siz", 110);
       return textSize;
    }
	// Flips "md" between 0 and 1. A stored 0 or a missing value becomes 1.
	public void Smod() {
		int psk;
		if(Rmod() == 1) psk=0; else psk=1;
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("md", psk);
        editor.commit();
    }
	public int Rmod() {
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        return prefs.getInt("md", 0);
    }
	public int rot() {
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		return prefs.getInt("rt", 0);
	}
	// Cycles the stored mode 0 to 1 to 2 to 0, applying landscape, sensor and portrait in turn. A
	// stored value outside 0 to 2 is written back unchanged, and the orientation is left alone.
	public void rott() {
		int flg = rot();
		if(flg == 0) { 
			flg = 1;	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else { 
			if(flg == 1) { 
				flg = 2;	
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); 
			} else { 
				if(flg == 2) { 
					flg = 0;	
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
				} 
			}
		}
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("rt", flg); 
		editor.commit();
	}
	public int lot() {
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		return prefs.getInt("lt", 0);
	}
	// Flips the keep-screen-on flag between 0 and 1 without changing the current window.
	public void rlot() {
		int flg;
		if(lot() == 1) 
			flg = 0; else 
				flg = 1;
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("lt", flg);
		editor.commit();
	}
	public void Sup(int rp) {
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Rp", rp); 
		editor.commit();
	}
	public int Rup() {
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		return prefs.getInt("Rp", 0);
	}
	// Offers a plain-text share through the system chooser.
	public void shr() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "✡ ליקוטי הלכות ✡\n");
		String msg ="שלום עליכם\n ראה כאן ליקוטי הלכות\nhttps://play.google.com/store/apps/details?id=okg.Halachot\n✡ תזכו למצוות ✡";
		shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(shareIntent, "שתף ותפיץ באמצעות :"));
	}
	// Opens a mail chooser. When no activity can handle it, a short toast is shown instead.
	public void sndm() {
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setType("message/rfc822");
		i.setData(Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL   , new String[]{"support@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "✡ ליקוטי הלכות ✡\n");
		i.putExtra(Intent.EXTRA_TEXT   , "ב\"ה\nשלום עליכם\n\n");
		try {
			startActivity(Intent.createChooser(i, "שלח מייל..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(), "ב\"ה \n✡  אין חשבון מייל... ✡\n", Toast.LENGTH_SHORT).show();
		}
	}
	public void ply() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		startActivity(intent);
	}
	public void pid() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=okg.Tehilim"));
		startActivity(intent);
	}
	// Bridge methods are called off the UI thread, so Sho, rsimn and smni post their work through
	// runOnUiThread.
	public class JSin {
		Context mContext;
		/** Instantiate the interface and set the context */
		JSin(Context c) {mContext = c;}
		@SuppressWarnings("unused")	
		@JavascriptInterface
		public void Sho(String fN, int ht) {
			runOnUiThread(new Runnable() { 
				public void run() {gethtm(fN,ht);
				}
			});
		}
		@JavascriptInterface
		public void rsimn(int nm_smn) {
			runOnUiThread( new Runnable() {public void run() { rdsmn(nm_smn); }} );
		}
		@JavascriptInterface
		public void smni(double scrl,int nm_smn) {
			runOnUiThread( new Runnable() {public void run() { smn(scrl,nm_smn); }} );
		}
		@JavascriptInterface
		public void sher() {shr();}
		@JavascriptInterface
		public int rdn() {return RdH();}	
		@JavascriptInterface
		public void nik() { nkd(); }
		@JavascriptInterface
		public void salg() { Svalg(); }
		@JavascriptInterface
		public int alg() {return algn();}		
		@JavascriptInterface
		public void smd() { Smod();	}
		@JavascriptInterface
		public int rmd() {return Rmod();}
		@JavascriptInterface
		public int rt() {	return rot();}
		@JavascriptInterface
		public void rtt() {rott();}
		@JavascriptInterface
		public void snd() { sndm();}
		@JavascriptInterface
		public void gply() {	ply();}
		@JavascriptInterface
		public void gpid() {	pid();}
		/**
		 * Returns the in-memory size, which the zoom steps have already updated.
		 */
		@JavascriptInterface
		public int sz() {	return textSize;}
		@JavascriptInterface
		public int lt() {return lot();}	
		@JavascriptInterface
		public void ltt() { rlot();	}
		/**
		 * Restarts the activity with its own intent, so onCreate applies the orientation and
		 * keep-screen-on settings again.
		 */
		@JavascriptInterface
		public void ref() {finish();
			startActivity(getIntent());}

		@JavascriptInterface
		public void msgb() {
			Toast.makeText(getApplicationContext(), "\n✡  טוען... ✡\n", Toast.LENGTH_LONG).show();
		}
	}
	// Flips the point-stripping flag "flg". It affects pages loaded after the change.
	public void nkd() {
		int flg;
		if(RdH() == 1) 
			flg = 0; else 
				flg = 1;
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("flg", flg);
		editor.commit();
	}
	// Flips "alg", which gethtm uses to replace justify with right.
	public void Svalg() {
		int alg;
		if(algn() == 1) alg = 0 ; else alg = 1;
		prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("alg", alg);
		editor.commit();
	}
	public int algn() {
        prefs = getSharedPreferences("heb", Context.MODE_PRIVATE);
        return prefs.getInt("alg", 0);
 }
	// Asks for confirmation, then saves currentUrl and the scroll value in slot nm_smn. Slot 0
	// uses keys "ur" and "scr", and slot n uses "ur{n}" and "scr{n}". For a slot outside 0 to 3,
	// nothing is stored, but the commit and the success toast still happen.
	public void smn(final double scrl, final int nm_smn) {
		// prepare the alert box
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// set the message to display
		alert.setTitle("✡ עדכן סימניה ✡");
		alert.setMessage("האם ברצונך להעביר את הסימניה לכאן ?");
		// add a positive button
		alert.setPositiveButton("אישור",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				prefs = getSharedPreferences("smn", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
                switch(nm_smn) 
                { 
                case 0:
                    editor.putString("ur", currentUrl);
                    // The scroll value is narrowed to float for storage.
                    editor.putFloat("scr", (float) scrl); 
                    break;
                case 1:
                    editor.putString("ur1", currentUrl);
                    editor.putFloat("scr1", (float) scrl); 
                    break;
                case 2:
                    editor.putString("ur2", currentUrl);
                    editor.putFloat("scr2", (float) scrl); 
                    break;
                case 3:
                    editor.putString("ur3", currentUrl);
                    editor.putFloat("scr3", (float) scrl); 
                    break;
                }
				editor.commit();
				String nam =" הוגדר בהצלחה ! \n ה' יברך אותך בכל מכל כל!";
				Toast.makeText(getApplicationContext(), nam,Toast.LENGTH_LONG).show();

			}
		});
		// add a negative button
		alert.setNegativeButton("ביטול", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Toast.makeText(getApplicationContext(), "הפעולה בוטלה !", Toast.LENGTH_LONG).show();
			}
		});
		alert.show();
	}
	// Loads the saved page for a slot through gethtm in the mode with the same number, so slot n
	// always reads from folder n. The default page name is "1". It then installs a client that
	// passes the saved scroll to the page's rdsim() script on the next finish.
	public void rdsmn(final int nm_smn) {

		prefs = getSharedPreferences("smn", Context.MODE_PRIVATE);

		switch(nm_smn) {
		case 0:
			currentUrl=prefs.getString("ur", "1");
			gethtm(currentUrl, 0);
			break;
		case 1:
			currentUrl=prefs.getString("ur1", "1");
			gethtm(currentUrl, 1);
			break;
		case 2:
			currentUrl=prefs.getString("ur2", "1");
			gethtm(currentUrl, 2);

			break;
		case 3:
			currentUrl=prefs.getString("ur3", "1");
			gethtm(currentUrl, 3);
			break;
		}

		// Loading is asynchronous, so this flag and the client below are in place before the page
		// finishes. The client replaces the one gethtm just installed, which also drops its anchor
		// jump.
		restoreScroll = true;
		WebView webView = findViewById(R.id.webView1);
		final Activity activity = this;
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				if (restoreScroll)
				{
					prefs = getSharedPreferences("smn", Context.MODE_PRIVATE);
					// Starts at 0, so a slot outside 0 to 3 sends rdsim(0.0). A saved slot with no
					// scroll stored sends 1.0.
					Float scrl = (float) 0;					
					switch(nm_smn) {
					case 0:
						scrl=prefs.getFloat("scr", 1);
						break;
					case 1:
						scrl=prefs.getFloat("scr1", 1);
						break;
					case 2:
						scrl=prefs.getFloat("scr2", 1);
						break;
					case 3:
						scrl=prefs.getFloat("scr3", 1);
						break;
					}
					// The float is concatenated into the script. A saved 0.35 becomes
					// "javascript:rdsim(0.35);".
					view.loadUrl("javascript:rdsim("+scrl+");");
					// Cleared after the first use, so later page finishes on this client only hide
					// the progress bar and set the title.
					restoreScroll= false;
				}
				progressBar.setVisibility(View.GONE);
				activity.setTitle("✡ " + webView.getTitle() + " ✡");
			}
		});
	}
}
