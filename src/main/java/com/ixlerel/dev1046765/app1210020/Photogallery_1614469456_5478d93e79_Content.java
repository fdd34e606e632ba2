/*
 * Shows a swipeable viewer for a fixed list of bundled image assets, with captions the user can
 * toggle, and lets the user share the current image or set it as wallpaper. onCreate builds a
 * PhotoPagerAdapter whose pages are PhotoViewerFragment instances made from three parallel string
 * arrays (files, titles, captions), then jumps to the "index_position" extra when one is given.
 * Caption visibility lives in captionsShown, which survives recreation through the saved-state
 * bundle and is pushed into fragments through refreshPage and the adapter's weak-reference map.
 * Sharing copies the asset into internal files and exposes it through a provider Uri. Setting
 * wallpaper first checks write-storage permission, then exports the asset into public Pictures and
 * offers it through an ACTION_ATTACH_DATA chooser, falling back to the wallpaper picker or
 * WallpaperManager; a receiver for wallpaper changes shows a success toast only while
 * wallpaperSetPending is set.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
 * The activity is its own page-change listener, so caption visibility is reapplied to pages as
 * they scroll and settle.
 */
public class Photogallery_1614469456_5478d93e79_Content extends AndromoActivity
		implements ViewPager.OnPageChangeListener {
	/**
	 * Both context menu entries use the same item id (CONTEXT_MENU_ID_OFFSET + 0), so
	 * onContextItemSelected tells them apart only by these group ids.
	 */
	private static final int MENU_GROUP_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	private static final int CONTEXT_MENU_ID_OFFSET = 0;
	Photogallery_1614469456_5478d93e79_Content.PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	PhotoViewPager pager;
	/**
	 * When true, onCreate reads the starting page from the "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Evaluated once per instance; it gates the context and options menu entries as well as both
	 * wallpaper paths.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities
			.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledDefault = true;
	private static final String STATE_CAPTIONS = "CaptionState";
	/**
	 * An inner-class instance, so it reads and clears this activity's wallpaperSetPending;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Photogallery_1614469456_5478d93e79_Content.WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or once the
	 * success toast is shown.
	 */
	private boolean wallpaperSetPending = false;
	private boolean captionsShown = captionsEnabledDefault;
	/**
	 * Obtained in onCreate and handed to every fragment that getItem creates.
	 */
	private ThumbnailLoader thumbnailLoader = null;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	/**
	 * Read by the rationale dialog's positive button, so a request made from there also comes back
	 * to onRequestPermissionsResult under code 2.
	 */
	private int permissionRequestCode;

	private Uri exportImage(int currentItem, boolean isWallpaper) {
		String assetPath = getAssetPath(currentItem);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String assetName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "lion.jpg" gives ".jpg".
				String extension = assetName.substring(assetName.lastIndexOf("."));
				String baseName;
				if (isWallpaper) {
					if (!TextUtils.isEmpty(assetName)) {
						extension = assetName.substring(assetName.lastIndexOf("."));
						baseName = "wallpaper";
					} else {
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (!TextUtils.isEmpty(assetName)) {
						baseName = assetName;
					} else {
						baseName = "image";
						extension = ".jpg";
					}
				}

				File exportDir;
				// Below FROYO the public-directory call is not available, so the same Pictures
				// subfolder is built by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
				} else {
					exportDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + Environment.DIRECTORY_PICTURES + File.separator + "World zoo");
				}

				// Creates the folder and any missing parents before uniqueFilePath probes it for
				// free names.
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String exportPath = exportDir.getAbsolutePath();
				if (exportPath != null) {
					exportPath = uniqueFilePath(exportPath, baseName, extension);
				}
				Uri exportUri = null;
				File exportFile = null;
				if (exportPath != null) {
					exportUri = Uri.parse(exportPath);
					if (exportUri != null) {
						exportFile = new File(exportUri.getPath());
					}
				}
				if (exportFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						// The copy finishes before the scan broadcast so the scanner sees the
						// complete file.
						copyAsset(afd, exportFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
					} catch (final IOException e) {
						// Any read or write failure ends as null, which setAsWallpaper turns into
						// the failure toast.
						e.printStackTrace();
						return null;
					}
				}
				return exportUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
	 * builds its content Uri from _ID; with no row it inserts one holding only DATA when the file
	 * exists, and returns null otherwise. setAsWallpaper hands this content Uri, not the file
	 * path, to the ACTION_ATTACH_DATA chooser.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cur = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, },
				MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);
		// Only the first match is used: _ID 42 gives EXTERNAL_CONTENT_URI + "/42". The cursor is
		// closed on both the found and the not-found path.
		if (cur != null && cur.moveToFirst()) {
			int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			cur.close();
			return contentUri;
		}
		if (cur != null) cur.close();

		// media provider database does not have this record file
		if (file.exists()) {
			// The scan that exportImage requested runs asynchronously, so the row can still be
			// absent here; inserting it directly gives a Uri at once.
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Images.ImageColumns.DATA, filePath);
			return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		} else {
			return null;
		}
	}

	private static String uniqueFilePath(String dir, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(dir, fileName);
		int index = 0;
		while (file.exists()) {
			index++;
			fileName = baseName + index + extension;
			file = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted; otherwise
	 * requests it, first showing a rationale dialog when the platform says one is warranted. After
	 * a grant, onRequestPermissionsResult resumes with whatever page is current at that time.
	 */
	private void checkPermissionAndSetWallpaper() {
		this.permissionRequestCode = PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Only the positive button sends the request; the negative button just closes the
				// dialog, so nothing happens until the user picks the action again.
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
							case android.content.DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Photogallery_1614469456_5478d93e79_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1614469456_5478d93e79_Content.this.permissionRequestCode);
								break;
							case android.content.DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		} else {
			setWallpaper(this.pager.getCurrentItem());
		}
	}

	/**
	 * Continues the wallpaper flow after the storage request; only the first result is checked
	 * because a single permission was asked for, and a denial ends the flow without a message.
	 * Other request codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int currentPosition = pager.getCurrentItem();
					setWallpaper(currentPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Runs on every scroll frame; refreshPage ignores position + 1 once it passes the last page.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the page at position and the next one are refreshed without animation.
		refreshPage(position, captionsShown, false);
		refreshPage(position + 1, captionsShown, false);
	}

	/**
	 * Resets the pager's currentView when a page settles, then reapplies the caption state to that
	 * page without animation.
	 */
	@Override
	public void onPageSelected(int position) {
		pager.currentView = null;
        refreshPage(position, captionsShown, false);
	}

	/**
	 * Positions outside 0..count-1 are ignored. instantiateItem hands back the fragment the
	 * adapter already holds for the position or creates one through getItem, and in this adapter
	 * also refreshes the weak reference kept for that position.
	 */
	private void refreshPage(int position, boolean showCaptions, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			final PhotoViewerFragment f =
					(PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (f != null)
				f.setCaptionsVisible(showCaptions, animate);
		}
	}

	/**
	 * Reacts to ACTION_WALLPAPER_CHANGED, registered in onCreate; the success toast appears only
	 * while wallpaperSetPending is true, and clearing it means one change gives one toast.
	 */
	private class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Adapter that supplies the fragments for the view pager.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak reference to the last fragment instantiated there, so the
		 * map does not keep fragments alive; the captions toggle walks it to update pages other
		 * than the current one.
		 */
		Map<Integer, WeakReference<Fragment>> fragments =
				new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The three arrays are read in parallel by position, so titles and captions must have at
		 * least as many entries as files, whose length is the page count. The asset path uses the
		 * same folder prefix as getAssetPath, so the viewer and the export and share paths read
		 * the same file. Null is returned only when resources or an array are missing.
		 */
		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {

				String[] imageFiles = res.getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_files);
				String[] imageTitles = res
						.getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_titles);
				String[] imageCaptions = res.getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_captions);
				if (imageFiles != null && imageTitles != null && imageCaptions != null) {

					return PhotoViewerFragment.newInstance(
							"Photogallery_1614469456_5478d93e79/gallery_1/" + imageFiles[position],
							imageTitles[position], imageCaptions[position],
							captionsShown, thumbnailLoader);
				}
			}
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;
				WeakReference<Fragment> existingRef = fragments.get(position);
				// The old reference is cleared before being replaced, so a stale entry never
				// points at a replaced fragment.
				if (existingRef != null) existingRef.clear();
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The cleared reference stays in the map; later lookups get null from it and skip that
			// page.
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null) ref.clear();
		}

		@Override
		public int getCount() {
			// Reads the files array on each call; there is one page per entry.
			return getResources().getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_files).length;
		}
	}

	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	protected boolean isDetailActivity() {
		return true;
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1614469456_5478d93e79_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps unpinned detail styles for their pinned counterparts, e.g.
	 * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style is
	 * returned unchanged.
	 */
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return overridesResId;
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Restores the caption state before the base class restores the rest, falling back to true
	 * when the key is missing.
	 */
	protected void onRestoreInstanceState(Bundle savedState) {
		if (savedState != null)
			captionsShown = savedState.getBoolean(STATE_CAPTIONS, true);
		super.onRestoreInstanceState(savedState);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under STATE_CAPTIONS, the key that onCreate and onRestoreInstanceState read
		// back.
		if (outState != null)
			outState.putBoolean(STATE_CAPTIONS, captionsShown);
	}

	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the two must stay matched.
		unregisterReceiver(wallpaperReceiver);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1614469456_5478d93e79_activity_title);

		// The caption state and thumbnailLoader are set before setAdapter, because getItem passes
		// both into each new fragment.
		captionsShown = savedInstanceState != null ?
				savedInstanceState.getBoolean(STATE_CAPTIONS, true) : captionsEnabledDefault;
		thumbnailLoader = ThumbnailLoader.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new Photogallery_1614469456_5478d93e79_Content.PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the screen density; at density 2.0 that is a 32 px gap
		// between pages.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int startingIndex = -1;
			Bundle b = getIntent().getExtras();
			if (b != null)
				startingIndex = b.getInt("index_position", -1);
			// A value of -1 means no extra was given; otherwise the pager jumps there without
			// animation so the chosen photo opens directly.
			if (startingIndex != -1)
				pager.setCurrentItem(startingIndex, false);
		}

		// Hands the content ad container to AdLoader with the CONTENT configuration.
		final LinearLayout mainAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, mainAdLayout,
				AdConfig.CONTENT);
	}

	/**
	 * Loads the same ad container again when the base activity triggers a delayed load.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout mainAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, mainAdLayout,
				AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Both entries get item id 0 and differ only by group, which onContextItemSelected
		// switches on.
		if (wallpaperEnabled)
			menu.add(MENU_GROUP_WALLPAPER, CONTEXT_MENU_ID_OFFSET + 0, 0,
					R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(MENU_GROUP_SHARE, CONTEXT_MENU_ID_OFFSET + 0, 0,
					R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPosition = pager.getCurrentItem();
		// A position of -1 is left to the base class; group 2 is consumed with no action.
		if (currentPosition == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case MENU_GROUP_SHARE:
				if (shareEnabled) {
					Intent intent = createShareChooser(currentPosition);
					if (intent != null)
						startActivity(intent);
				}
				return true;
			case MENU_GROUP_WALLPAPER:
				if (wallpaperEnabled) {
					checkPermissionAndSetWallpaper();
				}
				return true;
			case 2:
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using; null when sharing is off or the
	 * copy into internal storage fails.
	 */
	private Intent createShareChooser(int currentPosition) {
		if (shareEnabled) {
			final Intent shareIntent = buildShareIntent(currentPosition);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Copies the asset into the app's files directory under a name made of the current time in
	 * milliseconds plus the asset's extension, e.g. "<millis>.jpg", then exposes it through
	 * FileProviderWrapper with the authority package name + ".provider" and a read grant. Any
	 * exception during the copy or Uri lookup returns null without a message.
	 */
	private Intent buildShareIntent(int currentPosition) {
		if (shareEnabled) {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getAssetPath(currentPosition);
			if (assetPath != "") {
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = String.valueOf(System.currentTimeMillis()) + extension;
				File internalShareFile = new File(getFilesDir(), fileName);
				try (InputStream is = getAssets().open(assetPath);
						FileOutputStream fos = new FileOutputStream(internalShareFile)) {
					byte[] data = new byte[1024];
					int count = 0;
					// Copies in 1 KB chunks until read returns -1; both streams are closed by the
					// try-with-resources.
					while ((count = is.read(data, 0, 1024)) > 0) {
						fos.write(data, 0, count);
					}
					final Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", internalShareFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					return shareIntent;
				} catch (Exception e) {

				}
			}
		}
		return null;
	}

	/**
	 * Drops the captions entry when captions are off by default and the wallpaper entry when
	 * wallpaper is disabled; the share entry is added in code, always shown as an action with its
	 * icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabledDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareActionItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareActionItem != null) {
				shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareActionItem != null) {
					shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareActionItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The state is flipped first so refreshPage, the loop below and
				// onSaveInstanceState all see the new value.
				captionsShown = !captionsShown;
				int currentItem = pager.getCurrentItem();
				refreshPage(currentItem, captionsShown, true);
				// The current page animates above; the others are updated without animation, and
				// pages whose reference was cleared are skipped.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
					if (ref != null)
						fragment = ref.get();
					PhotoViewerFragment f = (PhotoViewerFragment) fragment;
					if (i != currentItem && f != null)
						f.setCaptionsVisible(captionsShown, false);
				}
				return true;
			case R.id.share:
			// Share and wallpaper share one case and are split by item id inside it.
			case R.id.set_as_wallpaper:
				if (item.getItemId() == R.id.set_as_wallpaper) {
					checkPermissionAndSetWallpaper();
					return true;
				} else {
					int currentPosition = pager.getCurrentItem();
					Intent shareChooser = createShareChooser(currentPosition);
					if (shareChooser != null)
						startActivity(shareChooser);
					return true;
				}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * One listener handles both buttons; its onClick tells them apart by the button argument.
	 */
	private void showPermissionRationale(String message,
											   android.content.DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset descriptor's stream into dst through 8 KB buffered streams; IO errors are
	 * logged and rethrown so exportImage can return null. Closing the output also flushes its
	 * buffer, so an error there is rethrown as well.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns "" for a position outside the files array or an empty entry, and callers test for
	 * that before reading assets. Example: position 0 with entry "a.jpg" gives
	 * "Photogallery_1614469456_5478d93e79/gallery_1/a.jpg".
	 */
	private String getAssetPath(int currentPosition) {
		String assetPath="";
		final Resources res = getResources();
		String[] imageFiles = res.getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_files);
		if (currentPosition >= 0 && currentPosition < imageFiles.length && !"".equals(imageFiles[currentPosition])) {
			assetPath = "Photogallery_1614469456_5478d93e79/gallery_1/" + imageFiles[currentPosition];
		}
		return assetPath;
	}

	/**
	 * On GINGERBREAD or later, or when WallpaperSupport prefers a chooser, the export-and-chooser
	 * path in setAsWallpaper is used; otherwise the asset is streamed straight into
	 * WallpaperManager. The pending flag is raised before setStream so the change broadcast shows
	 * the success toast, and an IOException clears it and shows the failure toast.
	 */
	private void setWallpaper(int currentPosition) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperSupport.prefersChooser()) {
				setAsWallpaper(currentPosition);
			} else {
				String assetPath = getAssetPath(currentPosition);
				if (assetPath != "") {
					try {
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (final IOException ioe) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Exports the image, resolves a MediaStore content Uri for it and opens an ACTION_ATTACH_DATA
	 * chooser with read and write grants in a new task. A failed export shows the failure toast; a
	 * null content Uri ends the flow silently.
	 */
	private void setAsWallpaper(int currentPosition) {
		if (wallpaperEnabled) {
			String assetPath = getAssetPath(currentPosition);
			if (assetPath != "") {
				Uri exportUri = exportImage(currentPosition, wallpaperEnabled);
				if (exportUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri contentUri = findOrInsertMediaUri(this, new File(exportUri.getPath()));
				if (contentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					// The type is given both as the intent type and as a "mimeType" extra.
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					final Intent chooserIntent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (final ActivityNotFoundException anfe) {
						// With no activity able to take the chooser, the wallpaper picker opens if
						// WallpaperSupport reports one; otherwise the asset is set directly
						// through WallpaperManager, with the same pending-flag and toast handling
						// as setWallpaper.
						if (WallpaperSupport.hasWallpaperPicker()) {
							WallpaperSupport.openWallpaperPicker(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream stream = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(stream);
										} finally {
											stream.close();
										}
										getActivityTitleForAnalytics();
									} catch (final IOException ioe) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (final NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
