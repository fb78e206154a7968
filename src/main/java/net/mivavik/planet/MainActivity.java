/*
 * Runs a photo editing flow inside one FrameLayout container: the home page gets an image from the
 * camera or the gallery, the trim page rotates and crops it, the planet page renders it through
 * PlanetView with a size slider, and the save page shows the result with sharing options. The
 * single bitmap field carries the image from page to page, and each stage replaces it with its own
 * output. currentPage records the visible page so that the back key can pick the matching
 * slide-out animation. Each slide-out hands the next step to a listener class when its animation
 * ends. initDisplayMetrics must run before any page is built, because all sizing reads AppGlobals.
 */
package net.mivavik.planet;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static int requestCamera = 1;
	private static int requestPick = 2;

	/**
	 * Page ids compared against currentPage. pageSave and pagePosting are package-visible so that
	 * other classes in the package can use them.
	 */
	private static int pageHome = 1;
	private static int pageTrim = 2;
	private static int pagePlanet = 3;
	static int pageSave = 4;
	private static int pageShare = 7;
	static int pagePosting = 8;


	/**
	 * Read by dispatchKeyEvent to choose what the back key does. Every show or build method sets
	 * it before adding its view.
	 */
	int currentPage = pageHome;

	//global
	Bitmap bitmap = null;
	/**
	 * Set only by saveBitmapToGallery. It stays null when storage is unmounted or the save throws,
	 * and the mail button does nothing in that case.
	 */
	Uri sharedUri = null;

	View homeView;
	View trimView;
	/**
	 * Recreated on every trim page build. applyTrim and the rotate handler always use the current
	 * instance.
	 */
	CropView cropView;					//커스텀
	View planetView;
	View saveView;
	View shareView;


	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private final String adUnitId = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Static, and also stored in onSaveInstanceState, so the capture target survives the activity
	 * being recreated while the camera app runs.
	 */
	private static Uri pendingCameraUri;
	Handler handler = new Handler();

    /**
     * Encodes the bitmap as PNG, which ignores the quality argument, and sends it through
     * wp.uploadFile. The username and password come from the "lid" and "lpw" preferences. The
     * result is the "url" entry of the response map.
     */
    String uploadBitmap(XMLRPCClient client , Bitmap bitmap, String name){

		String url = "";
		try{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			byte[] buf=out.toByteArray();
			out.close();

            /*upload multimedia to wordpress by xml-rpc method wp.uploadFile
            * */

			Hashtable<String, Object> file;
			file = new Hashtable<String, Object>();
			file.put("name", name);
			file.put("type", "image/png");
			file.put("bits", buf);
			file.put("overwrite",false);
			SharedPreferences prefs = getSharedPreferences("planet", MODE_PRIVATE);
			// The response is cast to a HashMap. A cast failure, a missing "url" key or a call
			// error all fall into the catch below.
			url = ((HashMap<String, Object>) client.call("wp.uploadFile",
					new Object[] {  "",
									prefs.getString("lid", ""),
									prefs.getString("lpw", ""),
                /*접속ID 접속Password*/
									file,
									true })).get("url").toString();

		}
		catch(Exception e){}
		// An empty string is the only failure signal callers get.
		return url;
	}

	/**
	 * Calls metaWeblog.newPost with a blog id, the username and password from the "lid" and "lpw"
	 * preferences, the post struct, and a publish flag. The flag comes from the "open" preference
	 * and defaults to true.
	 */
	String publishPost(XMLRPCClient client,String title,String des){

		Hashtable <String, Object> post;

		post = new Hashtable<String, Object>();

		post.put("title",title);
		post.put("description",des);
		// Sent as false so the post body is used exactly as written.
		post.put("mt_convert_breaks",false);
		Object[] params = new Object[] { "",
				getSharedPreferences("planet",MODE_PRIVATE).getString("lid",""),
				getSharedPreferences("planet",MODE_PRIVATE).getString("lpw",""),
				post,
				getSharedPreferences("planet",MODE_PRIVATE).getBoolean("open",true)};

		String r="";
		try {
			r = client.call("metaWeblog.newPost", params).toString();
		} catch (XMLRPCException e) {

		}
		// Holds the server's reply as text, or an empty string if the call threw XMLRPCException.
		return r;

	}

	/**
	 * Requests a fresh interstitial. onCreate calls this once, before it attaches the ad listener.
	 */
	final void loadAd(){
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Returns true only when the ad was shown. Both callers ignore the result and carry on
	 * navigating either way.
	 */
	private Boolean showInterstitial(){

		Boolean result = false;
		if(interstitialAd.a()){
			result = true;
			interstitialAd.show();

		}

		return result;

	}

	/**
	 * Builds the first home page with no animation, and is called only from onCreate. Every button
	 * sends its clicks to onClick.
	 */
	private void buildHomePage(){
		homeView = getLayoutInflater().inflate(R.layout.page_home, null);

		Bitmap headerBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn4.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.header_btn)).setImageBitmap(headerBtn);

		Bitmap ourBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn5.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.our)).setImageBitmap(ourBtn);

		Bitmap logo = ImageUtils.loadAssetWithConfig(getApplicationContext(), "logo.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.logo_img)).setImageBitmap(logo);


		Bitmap btnPick = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn1.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_pict)).setImageBitmap(btnPick);

		Bitmap btnCamera = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn2.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_camera)).setImageBitmap(btnCamera);

		Bitmap btnYoutube = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn3.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_youtube)).setImageBitmap(btnYoutube);

		homeView.findViewById(R.id.our).setOnClickListener(this);
		homeView.findViewById(R.id.header_btn).setOnClickListener(this);
		homeView.findViewById(R.id.tab_pict).setOnClickListener(this);
		homeView.findViewById(R.id.tab_camera).setOnClickListener(this);
		homeView.findViewById(R.id.tab_youtube).setOnClickListener(this);

		((FrameLayout)findViewById(R.id.container)).addView(homeView);

	}

	/**
	 * Rebuilds the home page like buildHomePage, but sets currentPage and slides the page in from
	 * the left over 200 ms. Being final and package-visible, it can be called from other classes
	 * in the package.
	 */
	final void showHomePage(){
		currentPage = pageHome;

		homeView = getLayoutInflater().inflate(R.layout.page_home, null);

		Bitmap headerBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn4.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.header_btn)).setImageBitmap(headerBtn);

		Bitmap ourBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn5.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.our)).setImageBitmap(ourBtn);

		Bitmap logo = ImageUtils.loadAssetWithConfig(getApplicationContext(), "logo.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.logo_img)).setImageBitmap(logo);

		Bitmap btnPick = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn1.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_pict)).setImageBitmap(btnPick);

		Bitmap btnCamera = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn2.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_camera)).setImageBitmap(btnCamera);

		Bitmap btnYoutube = ImageUtils.loadAssetWithConfig(getApplicationContext(), "menubtn3.png", Bitmap.Config.ARGB_8888);
		((ImageView)homeView.findViewById(R.id.tab_youtube)).setImageBitmap(btnYoutube);

		homeView.findViewById(R.id.our).setOnClickListener(this);
		homeView.findViewById(R.id.header_btn).setOnClickListener(this);
		homeView.findViewById(R.id.tab_pict).setOnClickListener(this);
		homeView.findViewById(R.id.tab_camera).setOnClickListener(this);
		homeView.findViewById(R.id.tab_youtube).setOnClickListener(this);


		//translate = 0,0지점으로 이동시켜버린다
		TranslateAnimation anim = new TranslateAnimation(-AppGlobals.screenWidth, 0, 0, 0);
		anim.setDuration(200);
		// fillAfter keeps the view at the animation's end position once the 200 ms finish.
		anim.setFillAfter(true);
		homeView.setPadding(0, 0, 0, 0);
		homeView.setAnimation(anim);

		((FrameLayout)findViewById(R.id.container)).addView(homeView);

	}



	/**
	 * Releases the home page bitmaps and detaches the page, then moves on to trimming. It is
	 * called only after a successful decode, so bitmap is non-null when buildTrimPage reads it.
	 */
	private void closeHomePage(){
		ImageUtils.releaseViews(homeView);
		((FrameLayout)findViewById(R.id.container)).removeView(homeView);
		homeView = null;
		buildTrimPage();
	}

	private void buildTrimPage(){
		// Setting the page first means a back press during the build already leads to
		// slideOutTrimRight.
		currentPage = pageTrim;

		trimView = getLayoutInflater().inflate(R.layout.page_trim, null);

		Bitmap trimrotate = ImageUtils.loadAssetWithConfig(getApplicationContext(), "rotate.png", Bitmap.Config.ARGB_4444);
		((ImageView)trimView.findViewById(R.id.trim_rotate)).setImageBitmap(trimrotate);

		Bitmap trimok = ImageUtils.loadAssetWithConfig(getApplicationContext(), "trim.png", Bitmap.Config.ARGB_4444);
		((ImageView)trimView.findViewById(R.id.trim_ok)).setImageBitmap(trimok);

		cropView = new CropView(getApplicationContext());

		((LinearLayout)trimView.findViewById(R.id.imgcontainer)).addView(cropView);


		int vwidth = AppGlobals.screenWidth;
		// The vertical space left for the image, after 195 design units are reserved for the
		// controls.
		int vheigth = (int) (AppGlobals.screenHeight - (195 * AppGlobals.density));
		float hScale = (float)vwidth/(float)(bitmap.getWidth());
		float vScale = (float)vheigth/(float)(bitmap.getHeight());
		// Fits the image inside the area without distortion. Example: a 1080x1920 screen gives
		// density 1.6875 and a height of 1590. A 2000x1500 bitmap then gets hScale 0.54 and vScale
		// 1.06, so it uses 0.54 and is shown at 1080x810.
		float scale = (hScale<vScale) ? hScale : vScale;
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		//bitmap에 image --> createBitmap(gallery로부터 불러--> decodeSampledBitmap)


		((ImageView)trimView.findViewById(R.id.trimbg)).setImageBitmap(Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), m,true));

		// cropView works in display pixels, and applyTrim divides its result by the same scale to
		// get back to bitmap pixels.
		cropView.setImageSize((int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale));
		cropView.setPadding((int)(15 * scale), (int)(15 * scale), (int)(15 * scale), (int)(15 * scale));

		trimView.findViewById(R.id.trim_rotate).setOnClickListener(this);
		trimView.findViewById(R.id.trim_ok).setOnClickListener(this);

		((FrameLayout)findViewById(R.id.container)).addView(trimView);

	}

	/**
	 * Same setup as buildTrimPage, plus a slide-in from the left. It must run while bitmap still
	 * holds an image, since the scale divides by its size.
	 */
	final void showTrimPage(){
		currentPage = pageTrim;

		trimView = getLayoutInflater().inflate(R.layout.page_trim, null);

		Bitmap trimrotate = ImageUtils.loadAssetWithConfig(getApplicationContext(), "rotate.png", Bitmap.Config.ARGB_4444);
		((ImageView)trimView.findViewById(R.id.trim_rotate)).setImageBitmap(trimrotate);

		Bitmap trimok = ImageUtils.loadAssetWithConfig(getApplicationContext(), "trim.png", Bitmap.Config.ARGB_4444);
		((ImageView)trimView.findViewById(R.id.trim_ok)).setImageBitmap(trimok);

		cropView = new CropView(getApplicationContext());

		((LinearLayout)trimView.findViewById(R.id.imgcontainer)).addView(cropView);


		int vwidth = AppGlobals.screenWidth;
		int vheigth = (int) (AppGlobals.screenHeight - (195 * AppGlobals.density));
		float hScale = (float)vwidth/(float)(bitmap.getWidth());
		float vScale = (float)vheigth/(float)(bitmap.getHeight());
		float scale = (hScale<vScale) ? hScale : vScale;
		Matrix m = new Matrix();
		m.postScale(scale, scale);

		((ImageView)trimView.findViewById(R.id.trimbg)).setImageBitmap(Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), m,true));

		cropView.setImageSize((int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale));
		cropView.setPadding((int)(15 * scale), (int)(15 * scale), (int)(15 * scale), (int)(15 * scale));

		trimView.findViewById(R.id.trim_rotate).setOnClickListener(this);
		trimView.findViewById(R.id.trim_ok).setOnClickListener(this);


		TranslateAnimation anim = new TranslateAnimation(-AppGlobals.screenWidth, 0, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		trimView.setPadding(0, 0, 0, 0);
		trimView.setAnimation(anim);

		((FrameLayout)findViewById(R.id.container)).addView(trimView);

	}

	//trim 페이지 --> 왼쪽의 뷰가 사라진다
	private void slideOutTrimLeft(){
		// Slides the trim page off to the left. ViewRemoveThenLoadListener takes over when the
		// animation ends, so the page switch waits until then.
		TranslateAnimation anim = new TranslateAnimation(0, -AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		trimView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new ViewRemoveThenLoadListener(this));
		trimView.startAnimation(anim);
	}

	//trim 페이지 --> 오른쪽의 뷰가 사라진다
	private void slideOutTrimRight(){
		// Slides the trim page off to the right. ViewRemoveThenFinishListener takes over when the
		// animation ends.
		TranslateAnimation anim = new TranslateAnimation(0, AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		trimView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new ViewRemoveThenFinishListener(this));
		trimView.startAnimation(anim);
	}

	/**
	 * Shows the cropped bitmap in PlanetView, adds a size slider wired to PlanetProgressListener,
	 * and wires the reverse button to PlanetClickListener. The page slides in from the right.
	 */
	final void showPlanetPage(){
		currentPage = pagePlanet;

		planetView = getLayoutInflater().inflate(R.layout.page_planet, null);

		Bitmap saveBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "save.png", Bitmap.Config.ARGB_4444);
		((ImageView)planetView.findViewById(R.id.save)).setImageBitmap(saveBtn);
		planetView.findViewById(R.id.save).setOnClickListener(this);


		Bitmap reverseBtn = ImageUtils.loadAssetWithConfig(getApplicationContext(), "reverse.png", Bitmap.Config.ARGB_4444);
		((ImageView)planetView.findViewById(R.id.reverse)).setImageBitmap(reverseBtn);
		SizeSliderView v = new SizeSliderView(getApplicationContext());
		// 530x95 design units. At a density of 1.6875 the slider is 894x160 pixels.
		android.widget.LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(530*AppGlobals.density), (int)(95*AppGlobals.density));
		v.setLayoutParams(params);


		((LinearLayout)planetView.findViewById(R.id.bar)).addView(v);
		v.setOnSizeListener(new PlanetProgressListener(this));
		planetView.findViewById(R.id.reverse).setOnClickListener(new PlanetClickListener(this));

		((PlanetView)planetView.findViewById(R.id.planet)).setBitmap(bitmap);

		//cropping --> planet : 오른쪽에서 0으로 밀어오게 한다

		TranslateAnimation anim=new TranslateAnimation(AppGlobals.screenWidth, 0, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		planetView.setPadding(0, 0, 0, 0);
		planetView.setAnimation(anim);

		((FrameLayout)findViewById(R.id.container)).addView(planetView);

	}

	/**
	 * Back from the planet page. PlanetBackListener runs after the slide to the right.
	 */
	private void slideOutPlanetRight(){
		TranslateAnimation anim=new TranslateAnimation(0, AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		planetView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new PlanetBackListener(this));
		planetView.startAnimation(anim);
	}

	/**
	 * Forward to saving. PlanetSavedListener runs after the slide to the left. capturePlanet has
	 * already replaced bitmap by then.
	 */
	private void slideOutPlanetLeft(){
		TranslateAnimation anim = new TranslateAnimation(0, -AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		planetView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new PlanetSavedListener(this));
		planetView.startAnimation(anim);
	}

	/**
	 * Shows the captured planet bitmap with the share buttons, sliding in from the right.
	 */
	final void showSavePage(){
		currentPage = pageSave;

		saveView = getLayoutInflater().inflate(R.layout.page_save, null);
		Bitmap save = ImageUtils.loadAssetWithConfig(getApplicationContext(), "saved.png", Bitmap.Config.ARGB_4444);
		((ImageView)saveView.findViewById(R.id.save)).setImageBitmap(save);

		Bitmap facebook = ImageUtils.loadAssetWithConfig(getApplicationContext(), "share2.png", Bitmap.Config.ARGB_4444);
		((ImageView)saveView.findViewById(R.id.facebook)).setImageBitmap(facebook);

		Bitmap mail = ImageUtils.loadAssetWithConfig(getApplicationContext(), "share3.png", Bitmap.Config.ARGB_4444);
		((ImageView)saveView.findViewById(R.id.mail)).setImageBitmap(mail);

		Bitmap share = ImageUtils.loadAssetWithConfig(getApplicationContext(), "share4.png", Bitmap.Config.ARGB_4444);
		((ImageView)saveView.findViewById(R.id.world)).setImageBitmap(share);

		Bitmap question = ImageUtils.loadAssetWithConfig(getApplicationContext(), "question.png", Bitmap.Config.ARGB_4444);
		((ImageView)saveView.findViewById(R.id.question)).setImageBitmap(question);

		saveView.findViewById(R.id.twitter).setOnClickListener(this);
		saveView.findViewById(R.id.facebook).setOnClickListener(this);
		// The facebook button is hidden, so its listener is never reached. onClick has no case for
		// its id anyway.
		saveView.findViewById(R.id.facebook).setVisibility(View.GONE);
		saveView.findViewById(R.id.mail).setOnClickListener(this);
		saveView.findViewById(R.id.world).setOnClickListener(this);
		saveView.findViewById(R.id.question).setOnClickListener(this);

		((ImageView)saveView.findViewById(R.id.planet)).setImageBitmap(bitmap);

		TranslateAnimation anim = new TranslateAnimation(AppGlobals.screenWidth, 0, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		saveView.setPadding(0, 0, 0, 0);
		saveView.setAnimation(anim);

		((FrameLayout)findViewById(R.id.container)).addView(saveView);
	}

	/**
	 * SaveBackListener continues the flow after the save page slides off to the right.
	 */
	private void slideOutSaveRight(){
		TranslateAnimation anim = new TranslateAnimation(0, AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		saveView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new SaveBackListener(this));
		saveView.startAnimation(anim);
	}

	/**
	 * Places the share page over whatever is already in the container. It does not remove the save
	 * page.
	 */
	private void showSharePage(){
		currentPage = pageShare;
		shareView = getLayoutInflater().inflate(R.layout.page_share, null);

		// A clickable root view takes the touches, so they do not reach the page underneath.
		shareView.setClickable(true);

		Bitmap icon=ImageUtils.loadAssetWithConfig(getApplicationContext(), "icon_planet.png", Bitmap.Config.ARGB_4444);
		((ImageView)shareView.findViewById(R.id.shareIcon)).setImageBitmap(icon);

		Bitmap postBtn=ImageUtils.loadAssetWithConfig(getApplicationContext(), "post.png", Bitmap.Config.ARGB_4444);
		((ImageView)shareView.findViewById(R.id.sharepost)).setImageBitmap(postBtn);

		// Gives the edit area the same pixel size as the post button image.
		shareView.findViewById(R.id.shareedit).setLayoutParams(new LinearLayout.LayoutParams(postBtn.getWidth(), postBtn.getHeight()));
		shareView.findViewById(R.id.shareIcon).setPadding(0, 0,0, (int)(10*AppGlobals.density));
		shareView.findViewById(R.id.sharepost).setPadding(0, (int)(10*AppGlobals.density),0,0);
		shareView.findViewById(R.id.shareedit).setPadding((int)(20*AppGlobals.density), 0,(int)(20*AppGlobals.density),0);
		shareView.findViewById(R.id.sharepost).setOnClickListener(new ShareClickListener(this));

		TranslateAnimation anim=new TranslateAnimation(AppGlobals.screenWidth, 0, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		shareView.setPadding(0, 0, 0, 0);
		shareView.setAnimation(anim);

		((FrameLayout)findViewById(R.id.container)).addView(shareView);



	}

	/**
	 * Runs JsonTask against the check endpoint with the "lid" preference as an encoded uid.
	 * ShareResultListener receives the result.
	 */
	final void checkUserStatus(){
		JsonTask mTask = new JsonTask();
		mTask.setCallback(new ShareResultListener(this));
		mTask.execute("http://app-host.example/check.php?uid=" + Uri.encode(getSharedPreferences("planet",MODE_PRIVATE).getString("lid","")));

	}

	/**
	 * The back key on the share page calls this. LoaderRemoveListener handles the end of the
	 * slide.
	 */
	final void slideOutShareLeft(){
		TranslateAnimation anim = new TranslateAnimation(0, -AppGlobals.screenWidth, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		shareView.setPadding(0, 0, 0, 0);
		anim.setAnimationListener(new LoaderRemoveListener(this));
		shareView.startAnimation(anim);
	}

	private void capturePlanet(){
		// From here on, bitmap is the rendered planet rather than the cropped photo. It is shown
		// in the overlay ImageView right away.
		bitmap=((PlanetView)planetView.findViewById(R.id.planet)).getBitmapData();
		((ImageView)planetView.findViewById(R.id.planet_img)).setImageBitmap(bitmap);
		planetView.findViewById(R.id.planet_img).setVisibility(View.VISIBLE);
		// The captured bitmap is handed to BitmapApplyTask, which AsyncTask-style execute starts.
		new BitmapApplyTask(this).execute(new Bitmap[]{bitmap});

	}




	private void applyTrim(){
		Log.e("AA","BB");

		// This repeats the trim page's fit scale, so the crop rectangle maps back with the same
		// factor. It stays correct after a rotation because the rotate handler sized cropView from
		// the rotated bitmap.
		int vwidth=AppGlobals.screenWidth;
		int vheigth=(int) (AppGlobals.screenHeight-(195*AppGlobals.density));
		float hScale=(float)vwidth/(float)(bitmap.getWidth());
		float vScale=(float)vheigth/(float)(bitmap.getHeight());
		float scale=(hScale<vScale)?hScale:vScale;

		// Indexes 0 to 3 are read as x, y, width and height in display pixels.
		ArrayList<Integer> edge=cropView.getTrimData();
		Log.e("AA","BB");

		// Example: at a scale of 0.54, the edges 54, 27, 540 and 405 map to x 100, y 50, w 1000
		// and h 750 in bitmap pixels.
		int x=(int) (edge.get(0) / scale);
		int y=(int) (edge.get(1) / scale);
		// Negative offsets are clamped to the bitmap origin.
		if(x<=0)x=0;
		if(y<=0)y=0;
		int w=(int) (edge.get(2) / scale);
		int h=(int) (edge.get(3) / scale);
		// Keeps the region inside the bitmap. With x 1500 and w 600 on a width of 2000, w becomes
		// 500.
		if((x + w)>=bitmap.getWidth())w=bitmap.getWidth()-x;
		if((y + h)>=bitmap.getHeight())h=bitmap.getHeight()-y;
		Log.e("AA","BB");

		// A null matrix copies the region without transforming it, so this crops at full
		// resolution.
		bitmap=Bitmap.createBitmap(bitmap,x,y,w,h, null, true);
		Log.e("AA","BB");

		slideOutTrimLeft();

	}

	/**
	 * Fills AppGlobals once in onCreate. Every later size calculation depends on these values.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AppGlobals.screenHeight = metrics.heightPixels;
		AppGlobals.screenWidth = metrics.widthPixels;

		// Density here is the screen width divided by a 640-pixel design width, not the system
		// density. A 1080-pixel-wide screen gives 1.6875.
		AppGlobals.density = metrics.widthPixels / 640f;
		AppGlobals.scaleMatrix = new Matrix( );
		AppGlobals.scaleMatrix.postScale(AppGlobals.density , AppGlobals.density );
		AppGlobals.assets=getAssets();
	}

	private boolean isExternalStorageMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Decodes in two passes. The first pass reads only the image bounds, and the second decodes
	 * with a sample size that brings the image close to the screen size in design units.
	 */
	public Bitmap decodeSampledBitmap(Uri uri)
			throws IOException{
		Bitmap bitmap=null;
		InputStream is=this.getContentResolver().openInputStream(uri);
		final BitmapFactory.Options options=new BitmapFactory.Options( );
		options.inJustDecodeBounds=true;
		options.inDither=true;//optional
		options.inPreferredConfig=Bitmap.Config.RGB_565;
		// With inJustDecodeBounds set, this fills only outWidth and outHeight and uses up the
		// stream, which is why the stream is opened again below.
		BitmapFactory.decodeStream(is, null, options);
		is.close( );
		is=null;

		// A size of -1 means the data could not be decoded. bitmap then stays null, and callers
		// show an error.
		if((options.outWidth != -1) && (options.outHeight != -1)){
			BitmapFactory.Options option = new BitmapFactory.Options();
			int h = AppGlobals.screenHeight;
			int w= AppGlobals.screenWidth;
			float scale = 1;
			// Because density is width/640, w/density is always 640. Example: a 4000x3000 image on
			// a 1080x1920 screen gives scaleHt 2.64 and scaleWt 6.25. The minimum floors to 2, so
			// the decode is 2000x1500.
			float scaleHt = (float)options.outHeight/((float)h/AppGlobals.density);
			float scaleWt = (float)options.outWidth/((float)w/AppGlobals.density);
			scale = Math.min(scaleHt,scaleWt);
			int scaleNum = (int)Math.floor(scale);
			// Images smaller than the target give 0, which becomes 1 and decodes at full size.
			if(scaleNum == 0)scaleNum = 1;
			option.inSampleSize =scaleNum;//내 비율
			option.inDither=true;
			option.inPreferredConfig=Bitmap.Config.RGB_565;

			is = this.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is,null,option);
			is.close();
			is = null;
		}

		return bitmap;
	}


	/**
	 * Writes the bitmap as pic_<millis>.png into the planet folder on external storage, then
	 * registers the file in MediaStore. The returned content URI is kept in sharedUri for the mail
	 * share.
	 */
	public void saveBitmapToGallery(Bitmap bitmap) {
		sharedUri = null;
		if (isExternalStorageMounted()) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory().getPath()+ "/planet/");
				if (!dir.exists()) {
					// mkdir creates only this last folder level, and its result is not checked. A
					// failure surfaces when the FileOutputStream opens.
					dir.mkdir();

				}
				String path = dir.getAbsolutePath();
				String title = "pic_" + System.currentTimeMillis();
				String mb = path + "/" + title + ".png";

				FileOutputStream fos=new FileOutputStream(mb);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush( );
				} finally {
					// The stream closes even when compress throws, and the exception still reaches
					// the outer catch.
					fos.close( );
				}
				android.content.ContentResolver resolver = this.getContentResolver( );
				Time time=new Time( );
				time.setToNow( );
				android.content.ContentValues values = new android.content.ContentValues(6);
				values.put(android.provider.MediaStore.Images.ImageColumns.DATA,mb);
				values.put(android.provider.MediaStore.Images.ImageColumns.MIME_TYPE,"image/png");
				values.put(android.provider.MediaStore.Images.ImageColumns.TITLE,title);
				values.put(android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN,time.toMillis(false));
				values.put(android.provider.MediaStore.Images.ImageColumns.DESCRIPTION,title);
				// insert returns the new row's URI. sharedUri stays null if an earlier step threw.
				sharedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,	values);

			}
			catch (Exception e) {
				Log.e("ee", e.toString( ));
			}
		}
	}

	/**
	 * Back key presses go to the current page's own exit. super.dispatchKeyEvent is not called for
	 * them, so the default back handling does not run. All other key events pass through
	 * unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean back=false;
		if((event.getAction( ) == KeyEvent.ACTION_DOWN) && (event.getKeyCode( ) == KeyEvent.KEYCODE_BACK)){
			if (currentPage==pageTrim){

				slideOutTrimRight();
			}

			else if(currentPage == pagePlanet){

				// An interstitial is tried before leaving the planet page. The slide runs whether
				// or not the ad showed.
				showInterstitial();
				slideOutPlanetRight();

			}

			else if(currentPage == pageSave){
				slideOutSaveRight();
			}


			else if(currentPage == pageShare){
				slideOutShareLeft();
			}
			else if(currentPage == pageHome){
				// Back on the home page is the only path that ends the activity directly.
				finish( );
			}

			return back;

		}
		else return super.dispatchKeyEvent(event);

	}

	/**
	 * On success, decodes either the picked URI or pendingCameraUri. A null bitmap or any
	 * exception shows "error" and leaves the home page in place. A decoded image moves the flow to
	 * trimming.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){


		System.gc();
		if(resultCode == RESULT_OK){
			if(requestCode == requestPick){



				try {

					System.gc();
					bitmap = decodeSampledBitmap(data.getData());
					if(bitmap==null){
						Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
					}else{
						closeHomePage();
					}

				}
				catch(Exception e){
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
				}



			}
			else if(requestCode == requestCamera){
				try {

					System.gc();

					bitmap = decodeSampledBitmap(pendingCameraUri);
					if(bitmap==null){
						Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
					}else{
						closeHomePage();
					}

				}
				catch(Exception e){
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
				}


			}

		}
		else{
			if(requestCode == requestCamera){
				// A cancelled capture still left the MediaStore row that onClick inserted before
				// launching the camera, so that row is deleted here.
				getContentResolver( ).delete(pendingCameraUri, null, null);


			}
			else if(requestCode == requestPick){

			}
		}



	}

	/**
	 * Serves the buttons of every page, because each page registers this activity as its listener.
	 * Only the ids matched below have any effect.
	 */
	@Override
	public void onClick(View view){

		switch(view.getId( )){

			// Inserts an empty MediaStore image entry first, so the capture intent has a URI to
			// write into. onActivityResult reads the same URI.
			case R.id.tab_pict:
				String filename = System.currentTimeMillis( ) + ".png";
				ContentValues value = new ContentValues( );
				value.put(MediaStore.Images.Media.TITLE, filename);
				value.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
				pendingCameraUri = this.getContentResolver( ).insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
				Intent cameraIntent = new Intent( );
				//사진촬영을 위한 intent 액션 수행
				cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
				//미디어 파일로 저장할때 어디에 저장할지 uri addr를 결정해주는 것
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraUri);
				//uri가 전달된 intent를 방출시키고 startactivityresult 실행 => 결과값 받아오기 위해서
				startActivityForResult(cameraIntent, requestCamera);


				break;


			// Opens a picker limited to image types. The chosen URI comes back in the result
			// intent's data.
			case R.id.tab_camera:
				Intent pickIntent = new Intent(Intent.ACTION_PICK );
				//img file type
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, requestPick);


				break;


			case R.id.tab_youtube:
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.youtube.com/watch?v=nyQRjejwkh4")));


				break;

			case R.id.header_btn:
				startActivity(new Intent(this,BoardActivity.class));

				break;

			case R.id.our:
				startActivity(new Intent(this,MyappActivity.class));

				break;
			// capturePlanet runs before the slide, so bitmap already holds the rendered planet
			// when PlanetSavedListener runs.
			case R.id.save:
				showInterstitial();
				capturePlanet();
				slideOutPlanetLeft();
				break;


			case R.id.question:
				startActivity(new Intent(this,BoardActivity.class));

				break;

			case R.id.mail:

				Toast.makeText(getApplicationContext(), "HELLO", Toast.LENGTH_LONG).show();
				// Only a successfully saved image can be sent. The stream extra is the MediaStore
				// URI from saveBitmapToGallery.
				if(sharedUri!=null){

					Intent intent=new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_SUBJECT, "Planet Camera");
					intent.putExtra(Intent.EXTRA_TEXT, "Planet Camera http://app-host.example/");
					intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
					intent.setType("image/*");
					startActivity(intent);
				}

				break;

			case R.id.world:

				showSharePage();
				break;

			case R.id.trim_rotate:
				System.gc();

				Matrix rotateMatrix=new Matrix( );
				// A positive angle turns the image clockwise on screen and swaps its width and
				// height. That is why the fit scale is recomputed below.
				rotateMatrix.postRotate(90);
				bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth( ), bitmap.getHeight( ), rotateMatrix, true);
				System.gc();

				int vwidth=AppGlobals.screenWidth;
				int vheigth=(int) (AppGlobals.screenHeight-(195*AppGlobals.density));
				float hScale=(float)vwidth/(float)(bitmap.getWidth( ));
				float vScale=(float)vheigth/(float)(bitmap.getHeight( ));
				float scale=(hScale<vScale)?hScale:vScale;
				Matrix m=new Matrix( );
				m.postScale(scale, scale);

				((ImageView)trimView.findViewById(R.id.trimbg)).setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth( ), bitmap.getHeight( ), m, true));

				// cropView is resized to the rotated display size, so applyTrim's recomputed scale
				// matches what the user sees.
				cropView.setImageSize((int) (bitmap.getWidth( ) * scale), (int) (bitmap.getHeight( ) * scale));
				cropView.setPadding((int) (15*scale), (int) (15*scale), (int) (15*scale), (int) (15*scale));

				break;

			case R.id.trim_ok:
				applyTrim();
				break;





		}



	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Stores the capture URI, since the activity may be destroyed while the camera app is in
		// front.
		outState.putParcelable("pendingCameraUri", pendingCameraUri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Restores the capture URI before any result can arrive in onActivityResult.
		if(savedInstanceState != null)pendingCameraUri = savedInstanceState.getParcelable("pendingCameraUri");
		setContentView(R.layout.activity_main);

		// Must come before any page is built, because every page reads AppGlobals sizes.
		initDisplayMetrics();

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);


		loadAd();
		// The listener is attached after the first load request, with this activity passed to
		// AdClosedListener.
		interstitialAd.setAdListener(new AdClosedListener(this));


		// Asks for storage write permission at runtime if it is not yet granted.
		// saveBitmapToGallery writes to external storage.
		if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{
			android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this, new String[]
							{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					23);
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		com.google.android.gms.ads.AdView av = new com.google.android.gms.ads.AdView(this);
		av.setAdUnitId(adUnitId);
		// The banner fills the R.id.ad layout and loads its own request, separate from the
		// interstitial.
		av.setAdSize(com.google.android.gms.ads.AdSize.g);
		((LinearLayout)findViewById(R.id.ad)).addView(av);
		av.setLayoutParams(p);
		av.loadAd(new AdRequest.Builder().build());

		// Built last, after metrics and ads are set up, so the home page appears with currentPage
		// still at its initial home value.
		buildHomePage();

	}



}
