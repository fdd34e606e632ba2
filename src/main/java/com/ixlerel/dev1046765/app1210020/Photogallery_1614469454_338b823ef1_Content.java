/*
 * Shows one photo gallery as swipeable pages, each a PhotoViewerFragment built from three parallel
 * string arrays and an asset folder. The options menu and each photo's context menu toggle
 * captions, share the current photo, or set it as wallpaper. Caption state lives in
 * captionsVisible, is saved across re-creation, and is pushed to live pages through the adapter's
 * weak references and updateFragment. Wallpaper requests pass through checkStoragePermission to
 * setAsWallpaper, which either copies the asset into Pictures and opens a Set as chooser or writes
 * it to WallpaperManager, with wallpaperSetPending linking that write to the receiver's toast.
 * Sharing copies the asset to private storage and sends it through a FileProvider URI.
 */
package com.ixlerel.dev1046765.app1210020;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev1046765.app1210020.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as its pager's page listener in onCreate.
 */
public class Photogallery_1614469454_338b823ef1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	
	private final static float PAGE_MARGIN_DP = 16.0f;

	/**
	 * Asset folder prefix; each photo_files entry is appended to it, so the entry a.jpg opens as
	 * this prefix followed by a.jpg.
	 */
	private final static String PHOTO_FILES_PATH = "Photogallery_1614469454_338b823ef1/gallery_0/";
	
	/**
	 * Bundle key for captionsVisible, written in onSaveInstanceState and read in onCreate and
	 * onRestoreInstanceState.
	 */
	private final static String CAPTION_STATE_KEY = "CaptionState";
	
	/**
	 * One checker is shared by all instances; it keeps no state of its own.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Request code for the storage permission; checkStoragePermission sets it before each request.
	 */
	private int permissionRequestCode;
	
	@Override
	protected int getDetailOverridesResId() {
		
		// The base class returns DetailOverrides_UnpinnedNoImage, so this screen ends up with
		// DetailOverrides_PinnedNoImage.
		int result = super.getDetailOverridesResId();
		
		// Unpinned detail styles are swapped for their pinned versions, and any other style id
		// passes through unchanged.
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
			result = R.style.DetailOverrides_PinnedNoImage;
	
		return result;
	}

	/**
	 * Inner class, so each new page reads the activity's current captionsVisible and
	 * thumbnailLoader at the moment getItem builds it.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Weak references to live pages, keyed by position, let the caption toggle reach them
		 * without keeping destroyed fragments in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {

			Resources resources = getResources();
			// Without resources no page can be built, and null is returned.
			if (resources == null)
				return null;
			
			String[] srcArray = resources.getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_files);
			String[] titleArray = resources.getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_titles);
			String[] captionArray = resources.getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_captions);
			
			// Every page reads the same index from three parallel arrays, so files, titles and
			// captions must have equal lengths.
			if (srcArray == null || titleArray == null || captionArray == null)
				return null;
			else
				return PhotoViewerFragment.newInstance(PHOTO_FILES_PATH + srcArray[position], 
						titleArray[position], captionArray[position], captionsVisible, thumbnailLoader);
		}

		@Override
		public final int getCount() {
			// The page count re-reads the photo_files array on every call, so it always follows
			// getItem's source.
			return getResources().getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter hands back the fragment already attached at this position
			// when there is one, so updateFragment can call this to reach a live page.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				// The cast holds because getItem only ever builds PhotoViewerFragment pages.
				PhotoViewerFragment viewerFragment = (PhotoViewerFragment)obj;
				// Clear the previous reference before replacing it, so each position holds one
				// current entry.
				WeakReference<Fragment> oldRef = fragmentRefs.get(position);
				if (oldRef != null)
					oldRef.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
			}
			return obj;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays after the page is destroyed, but it is cleared, so later lookups
			// get null from get().
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
				ref.clear();
		}
	}
	
	int pendingIndex = -1;
	/**
	 * Created in onCreate; updateFragment and the caption toggle go through it.
	 */
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Found in onCreate after the layout is set; every menu action reads its current item.
	 */
	PhotoViewPager pager;
	
	/**
	 * When true, onCreate opens on the page named by the intent extra.
	 */
	private boolean useIntentIndex = true;
	
	/**
	 * Fixed when the activity object is built; it hides the wallpaper menu items and makes the
	 * wallpaper paths return early.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	/**
	 * Set just before a direct WallpaperManager write and read by WallpaperSetReceiver, which
	 * shows a toast and clears it.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Replaced in onCreate by the saved value or by captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;
	
	/**
	 * Set in onCreate before the adapter exists, so every page from getItem gets a loader.
	 */
	private ThumbnailLoader thumbnailLoader = null;

	/**
	 * When isWallpaper is set, the copy is saved as "wallpaper" plus the asset's extension, for
	 * example "cat.png" becomes "wallpaper.png". Returns the file URI, or null for an unknown
	 * position or a failed copy.
	 */
	private Uri saveToPictures(int position, boolean isWallpaper) {
		
		String assetPath = getPhotoPath(position);
		if (assetPath == "")
			return null;
		
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null)
			return null;
		
		String name, ext;
		
		String fileName = assetUri.getLastPathSegment();
		// The extension keeps its dot: cat.png gives .png.
		ext = fileName.substring(fileName.lastIndexOf("."));
		
		// The only caller, openSetAsIntent, passes true.
		if (isWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				name = "wallpaper";
				ext = ".jpg";
			} else {
				name = "wallpaper";
				ext = fileName.substring(fileName.lastIndexOf("."));
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				name = "image";
				ext = ".jpg";
			} else {
				name = fileName;
			}
		}
		
		File directory;
		// API 8 and later use the public Pictures directory, and older builds build the same path
		// by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
				File.separator + "World zoo");
		else 
			directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "World zoo");
		
		// Creates the folder and any missing parents before the first save.
		if (!directory.exists())
			directory.mkdirs();
		
		String path = directory.getAbsolutePath();
		String fileUriStr = null;
		if (path != null) {
			fileUriStr = buildUniqueFileUri(path, name, ext);
		}
		
		Uri fileUri = null;
		File outFile = null;
		if (fileUriStr != null) {
			// The URI is parsed back so its path gives the File to write, and the same URI goes to
			// the media scanner.
			fileUri = Uri.parse(fileUriStr);
			if (fileUri != null)
				outFile = new File(fileUri.getPath());
		}
		
		if (outFile != null) {
			try {
				// openFd works only on assets stored uncompressed; any IOException from it or from
				// the copy returns null without a scan.
				copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
				// Ask the media scanner to index the new file, so gallery apps and MediaStore can
				// find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return fileUri;
	}
	
	/**
	 * Returns the MediaStore content URI for a file. It reuses the existing row that matches the
	 * path, inserts a row if the file exists but is not indexed yet, and returns null if the file
	 * is missing.
	 */
	private static Uri getMediaUri(Context context, File file) {
		
		String filePath = file.getAbsolutePath();
        // Looks up the row whose DATA column equals the absolute path, asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // moveToFirst fails on an empty cursor, so a path with no row falls through to the next
        // branches.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // A row with _ID 42 gives the external images URI with /42 appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            // Inserting just the DATA path creates a row for a file the scanner has not reached
            // yet.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
	}
	
	private static String buildUniqueFileUri(String dir, String baseName, String fileExt) {
		String fileName = baseName + fileExt;
		File f = new File(dir, fileName); 
		int i = 0;
		while (f.exists()) {
			i++;
			fileName = baseName + i + fileExt;
			f = new File(dir, fileName);
		}
		
		return "file://" + dir + File.separator + fileName;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every action here works on the pager's current page.
		int pos = pager.getCurrentItem();
		if (pos == -1)
			return super.onContextItemSelected(item);
		// These group ids match the ones added in onCreateContextMenu: 1 is wallpaper and 3 is
		// share. Group 2 is consumed with no action.
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				// With wallpaper off the item is still consumed.
				checkStoragePermission();
			}
			return true;
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				// createShareChooser returns null when the copy fails, and nothing starts then.
				Intent shareIntent = createShareChooser(pos);
				if (shareIntent != null)
					startActivity(shareIntent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Runs the wallpaper flow once storage write access is held: at once if it already is, or
	 * after the system dialog through onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		// This request code must match the case handled in onRequestPermissionsResult, which
		// carries on with setAsWallpaper once access is granted.
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// When the user has denied before, a dialog explains why first; only its OK button
			// sends the request, and Cancel ends the flow.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	switch(which) {
			        	case DialogInterface.BUTTON_POSITIVE:
			        		ActivityCompat.requestPermissions(Photogallery_1614469454_338b823ef1_Content.this, 
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
			        		break;
			        	case DialogInterface.BUTTON_NEGATIVE:
			        		break;
			        	}
			        }
				});
	        } else {
				// Reached on a first request or after the user chose not to be asked again; the
				// system decides whether a dialog appears.
				ActivityCompat.requestPermissions(this, 
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
	        }
		} else {
			// Permission is already held, so apply the current page at once.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// AndromoActivity.onCreate applies the theme, calls setContentView and sets up the action
		// bar, so the pager can be looked up below.
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1614469454_338b823ef1_activity_title);
		
		// A restored bundle without the key shows captions.
		if (null != savedInstanceState) {
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		} else {
			captionsVisible = captionsEnabled;
		}
		
		// The process-wide loader, the same one PhotoViewerFragment falls back to when it is
		// re-created.
		thumbnailLoader = ThumbnailLoader.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the receiver acts only while
		// wallpaperSetPending is set.
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager()); 
		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels, so a density of 2.0 gives a 32px gap between pages.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGE_MARGIN_DP, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// This activity receives scroll and selection events to keep caption state in step across
		// pages.
		pager.setOnPageChangeListener(this);
		// The "index_position" extra picks the first page shown, and -1 or no extra leaves the
		// pager on page 0. It must run after setAdapter so the index maps to a page.
		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			if (index != -1)
				pager.setCurrentItem(index, false);
		}
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// The content banner container is handed to AdLoader with the CONTENT config;
		// onDelayedAdLoad repeats this.
		AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
				
		// Wallpaper and share both use item id 0, so onContextItemSelected tells them apart by
		// group id, 1 and 3.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// The resource supplies the captions and wallpaper items, which are removed below when
		// their feature is off.
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled) {
			// Share is added in code rather than from the menu resource, and it is always shown as
			// a toolbar action.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			// The item carries R.id.share, which onOptionsItemSelected handles.
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Reloads the banner into the same container with the same config as onCreate.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1614469454_338b823ef1_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed screen type label; the title comes from the activity title string.
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The top-level screens list; ParentChecker reports this screen as having a parent unless
		// its own class name is in it.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		// Detail screens get a theme overlay in AndromoActivity.onCreate, here the pinned style
		// from getDetailOverridesResId.
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Always uses material navigation, so the Up arrow shows unless this class is a top-level
		// screen.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		// Shows the action bar in AndromoActivity.onCreate when one exists.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page animates its caption change. Other live pages switch without
			// animation, and pages created later pick up captionsVisible through getItem.
			captionsVisible = !captionsVisible;
			int currentItem = pager.getCurrentItem();
			updateFragment(currentItem, captionsVisible, true);
			
			// Loops over every position, but only pages with a live weak reference are updated.
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				Fragment f = null;
				if (ref != null)
					f = ref.get();
				// The cast also succeeds on null, which the check below covers.
				PhotoViewerFragment fragment = (PhotoViewerFragment)f;
				if (i == currentItem)
					continue;
				if (fragment != null)
					fragment.setCaptionsVisible(captionsVisible, false);
			}
	    	return true;
		case R.id.set_as_wallpaper:
			// Same permission flow as the context menu's wallpaper item.
			checkStoragePermission();
			return true;
		case R.id.share:
			// Shares the page now shown; nothing starts when the copy or URI step fails.
			Intent shareIntent = createShareChooser(pager.getCurrentItem());
			if (shareIntent != null)
				startActivity(shareIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	     switch (requestCode) {
	     // Matches permissionRequestCode set in checkStoragePermission. A denied or empty result
	     // does nothing.
	     case 2:
	         if (grantResults.length > 0
	             && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	 // Uses the page shown when the result arrives.
	        	 setAsWallpaper(pager.getCurrentItem());
	         }
	         break;
	     default:
	 		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	   }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// Reads the same key with the same default as onCreate.
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Written after super, into the bundle the system keeps for re-creation.
		if (null != savedInstanceState)
			savedInstanceState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the page and its right-hand neighbour can both be on screen, so both get
		// the caption state. updateFragment ignores position + 1 past the last page.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		
		// Any view stored for the previous page is dropped.
		pager.currentView = null;
		// Selection can happen without a scroll, so the new page is synced here as well.
		updateFragment(position, captionsVisible, false);
	}

	@Override
	protected void setContentView() {
		// Called from AndromoActivity.onCreate; the layout must contain the pager and the
		// contentAdLayout container used in onCreate.
		setContentView(R.layout.photo_main);
	}

	private void updateFragment(int itemIndex, boolean captionsVisible, boolean showAnimation) {

		// Out-of-range indexes are ignored, which covers the neighbour lookups from
		// onPageScrolled.
		if (itemIndex < 0 || itemIndex >= pagerAdapter.getCount())
			return;

		// Going through instantiateItem also refreshes the adapter's weak reference for this
		// position.
		PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, itemIndex);
		if (viewerFragment != null) {
			// The caller decides whether to animate; scroll and selection updates pass false.
			viewerFragment.setCaptionsVisible(captionsVisible, showAnimation);
		}

	}

	/**
	 * Shows the success toast only when this activity set the wallpaper itself through setStream,
	 * and clears the flag so each request shows one toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Created with the activity object, so onCreate and onDestroy register and unregister the same
	 * instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Logs and rethrows any IOException, so saveToPictures skips the media scan when the copy
	 * fails. The input stream is closed before the output stream.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// Copies in 8 KiB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			// FileOutputStream creates the file or truncates an existing one.
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
			int size;
			while ((size = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, size);
		} catch (IOException e2) {
			e2.printStackTrace();
			throw e2;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e3) {
				e3.printStackTrace();
				throw e3;
			}
		}
	}

	/**
	 * Both buttons share the listener, which tells them apart by its which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
	}

	/**
	 * Returns null when sharing is off, the position has no photo, or any step of the copy throws.
	 * The copy is named after the current time in milliseconds plus the asset's extension.
	 */
	private Intent createShareIntent(int index) {
		if (!shareEnabled)
			return null;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The type covers any image, whatever the asset's extension.
		shareIntent.setType("image/*");
					
		String path = getPhotoPath(index);
		if (path != "") {
			// For a path ending in a.jpg the extension is .jpg, and a copy made at millisecond
			// 12345 is named 12345.jpg.
			String ext = path.substring(path.lastIndexOf("."));
			String stamp = String.valueOf(System.currentTimeMillis());
			String fileName = stamp + ext;
			// The asset is copied to private storage so it can be shared through the file provider
			File outFile = new File(getFilesDir(), fileName);
			
			// Both streams are closed by the try-with-resources block, even when the copy fails.
			try (InputStream assetStream = getAssets().open(path);
					FileOutputStream os = new FileOutputStream(outFile)) {
				
				byte[] buffer = new byte[1024];
			    int bytes = 0;
			    while ((bytes = assetStream.read(buffer, 0, buffer.length)) > 0) {
			        os.write(buffer, 0, bytes);
			    }
				
				// The authority is the package name plus ".provider", which has to match the
				// provider declared for the app.
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outFile);
				// Lets the receiving app read the content URI without holding its own permission
				// on the file.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				return shareIntent;
				
			} catch (Exception ioEx) {
				// Any failure, such as a missing asset or an authority with no matching provider,
				// gives null and no share.
				return null;
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser titled with share_using; null passes through, so
	 * callers skip startActivity.
	 */
	private Intent createShareChooser(int index) {
		if (!shareEnabled)
			return null;
		
		Intent shareIntent = createShareIntent(index);
		if (shareIntent != null)
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		else
			return null;
	}

	/**
	 * Returns "" for a position outside the photo list, and callers check for "" before opening
	 * the asset.
	 */
	private String getPhotoPath(int pos) {
		// For position 0 with entry a.jpg this returns PHOTO_FILES_PATH followed by a.jpg; an
		// empty entry also gives the empty string.
		String photoPath = "";
		String[] photoFilesArray = getResources().getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_files);
		if (pos >= 0 && pos < photoFilesArray.length 
				&& !"".equals(photoFilesArray[pos])) {
			String photoFileName = photoFilesArray[pos];
			photoPath = PHOTO_FILES_PATH + photoFileName;
		}
		return photoPath;
	}

	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled)
			return;
	    // From API 9, or when WallpaperSupport prefers it, the photo goes to a "Set as" chooser.
	    // Otherwise it is written straight to WallpaperManager.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
	    	// The chooser branch returns here, so the direct write below runs only on releases
	    	// before API 9 when prefersChooser is false.
	    	openSetAsIntent(position);
	    	return;
	    }
	    String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			try {
				// The flag is set before setStream so the wallpaper-changed broadcast finds it,
				// and it is reset when opening the asset fails.
				wallpaperSetPending = true;
				InputStream inputStream = getResources().getAssets().open(photoPath);
				try {
					// setStream replaces the wallpaper with the image from the stream; the stream
					// is closed in finally whether or not it succeeds.
					WallpaperManager.getInstance(this).setStream(inputStream);
				} finally {
					inputStream.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				// A failure clears the flag, so a later unrelated wallpaper change shows no
				// success toast.
				wallpaperSetPending = false;
				Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	private void openSetAsIntent(int position) {
		if (!wallpaperEnabled)
			return;
	    
		String photoPath = getPhotoPath(position);
		if (photoPath == "")
			return;
		
		// wallpaperEnabled is always true here because of the check above, so the copy is saved
		// under the "wallpaper" name.
		Uri fileUri = saveToPictures(position, wallpaperEnabled);
		// Either the asset path was invalid or the copy failed; the user gets the failure toast.
		if (fileUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		
		// Handlers receive a MediaStore content URI instead of the file URI, with read and write
		// grants added below.
		Uri contentUri = getMediaUri(this, new File(fileUri.getPath()));
		
		// With no MediaStore URI the flow stops here, with no message.
		if (contentUri == null)
			return;
		
		Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		setAsIntent.setDataAndType(contentUri, "image/*");
		// The mime type is also sent as a mimeType extra alongside the data type.
		setAsIntent.putExtra("mimeType", "image/*");
		// Read and write grants let the chosen app open the MediaStore entry.
		setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
		// The chooser starts in a new task.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivityTitleForAnalytics();

		try {
			// A started chooser ends the flow; the code below runs only when it cannot start.
			startActivity(chooser);
			return;
		} catch (ActivityNotFoundException anfEx) {
			
			// When no activity accepts ATTACH_DATA, try WallpaperSupport's handler first, then
			// fall back to setting the wallpaper directly from the asset.
			if (WallpaperSupport.hasWallpaperPicker()) {
				WallpaperSupport.openWallpaperPicker(this);
				return;
			}
			
			try {
				if (photoPath != "") {
					try {
						
						// Same direct write as setAsWallpaper: the flag is set before setStream so
						// the receiver can show the success toast.
						wallpaperSetPending = true;
						
						InputStream inputStream = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}
						getActivityTitleForAnalytics();
						
					} catch (IOException e) {
						// Clearing the flag keeps a later wallpaper change from showing the
						// success toast.
						wallpaperSetPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} catch (NullPointerException ex) {
				
			}
		}
	}
}
