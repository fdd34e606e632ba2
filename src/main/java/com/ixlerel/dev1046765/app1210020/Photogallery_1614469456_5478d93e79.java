/*
 * Shows the photos bundled as assets in a grid or list of square thumbnails and lets the user open
 * one, share it, or set it as wallpaper. onCreate sizes the thumbnails from the display and
 * installs PhotoAdapter, whose view holders send taps to onPhotoClick and add wallpaper and share
 * context-menu items that encode the action in the group id and the adapter position in the item
 * id. onContextItemSelected decodes those items; the wallpaper path may first ask for storage
 * permission, keeping the position in pendingPosition until onRequestPermissionsResult resumes it.
 * The wallpaperPending flag is shared with a receiver registered in onCreate and unregistered in
 * onDestroy, which shows a success toast after a wallpaper change started here.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1614469456_5478d93e79
extends AndromoActivity
implements PhotoClickListener
{
	/**
	 * Computed once when the class loads; it gates the wallpaper menu item, the holders'
	 * context-menu listener and both wallpaper paths.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	/**
	 * Nothing shown assigns it, so the share item is always offered and the context-menu listener
	 * is always attached.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Set to 2 before a storage permission request; the dialog listener and
	 * onRequestPermissionsResult both depend on that value.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo waiting for wallpaper permission; written before the request
	 * and read once it is granted.
	 */
	private int pendingPosition;
	/**
	 * -1 means not yet resolved; onCreate resolves it only in that case.
	 */
	int activityId = -1;
	PhotoAdapter adapter;
	private int lastPosition = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and either its failure or the
	 * next wallpaper-changed broadcast, so only changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
	 */
	final private BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutType = 1;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);   	
    	
    	// Registered first, so a wallpaper change at any point in the activity's life reaches the
    	// receiver.
    	IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, wallpaperFilter);
    	 
    	if (activityId == -1)
    	{
    		activityId = ActivityIdResolver.resolve(this);
    	}
    	
    	setToolbarTitle(R.string.Photogallery_1614469456_5478d93e79_activity_title); 
    	
    	recyclerView = findViewById(R.id.recycler);
    	  
    	// If the layout has no recycler view, no adapter is created and only the ad is loaded.
    	if (recyclerView != null)
    	{
    		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	// A third of the shorter screen side, so at least three thumbnails fit across; on
        	// 1080x1920 this gives min(360, 640) = 360.
        	thumbnailSize = Math.min(display.getWidth() / 3, (display.getHeight() / 3));

        	spanCount = display.getWidth() / thumbnailSize;
        	
        	// Rounds the column count up when the width does not divide evenly, then the size is
        	// widened to fill the row exactly. Example: width 1000, height 1920 gives size 333,
        	// 1000/333 = 3 but 3.003 > 3, so 4 columns and a final size of 1000/4 = 250.
        	if (spanCount < ((double) display.getWidth() / thumbnailSize))
        	{
        		spanCount += 1;
        	}
        	
        	// Update the size of the thumbnail.
        	thumbnailSize = display.getWidth() / spanCount;

        	// The recycler view's own size does not depend on its contents, so adapter changes
        	// need no relayout of the view itself.
        	recyclerView.setHasFixedSize(true);
        	
        	switch (layoutType)
        	{
		    	case 0:
		    		layoutManager = new LinearLayoutManager(this);
		    		break;
		    	case 1:
		    		layoutManager = new GridLayoutManager(this, spanCount);
		    		break;
		    	default:
		    		layoutManager = new LinearLayoutManager(this);    		
		    		break;
        	}
        	
        	recyclerView.setLayoutManager(layoutManager);
        	
        	// Gets the final thumbnail size and this activity as click listener, so holder taps
        	// arrive in onPhotoClick.
        	adapter = new PhotoAdapter(this, thumbnailSize, this);
        	
        	if (layoutType == 1)
        	{
        		// Spacing is added only in grid mode, matching the layout manager chosen above.
        		recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
        	}
        	
        	recyclerView.setAdapter(adapter);
    	}
    	
    	// The same container is filled again in onDelayedAdLoad.
    	LinearLayout bannerAdContainer = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, bannerAdContainer);
    }
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onStart() 
	{
	    super.onStart();	    	    
	}

	@Override
	protected String getActivityTypeForAnalytics() 
	{
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() 
	{
		return getString(R.string.Photogallery_1614469456_5478d93e79_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onResume() 
	{
	    super.onResume();
	}

	@Override
	public void onPause() 
	{
	    super.onPause();
	}

	@Override
	public void onStop() 
	{
	    super.onStop();
	}
	
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Balances the registerReceiver call in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	return super.onCreateOptionsMenu(menu);
	}
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected boolean isDetailActivity() 
	{
		return false;
	}
	
	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content URI built from _ID. With no match, it inserts a row holding only that path if
	 * the file exists, and returns null if it does not. The cursor is closed on every branch.
	 */
	private static Uri getMediaUri(Context context, File file)
	{
	    String path = file.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
		    Images.Media.EXTERNAL_CONTENT_URI,
		    new String[] {Images.Media._ID},
		    Images.Media.DATA + "=? ",
			new String[] {path}, null
		);
	    
	    // moveToFirst is false for an empty result, which sends a path with no row to the insert
	    // branch.
	    if (cursor != null && cursor.moveToFirst()) 
	    {
	        int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
	        cursor.close();
	        return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    else
	    {
	        if (cursor != null)
	        {
	            cursor.close();
	        }
	        if (file.exists()) 
	        {
	            ContentValues values = new ContentValues();
	            values.put(Images.Media.DATA, path);
	            // Returns whatever the resolver's insert gives back.
	            return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	        }
	        else 
	        {
	            return null;
	        }
	    }
	}
	
	private static String uniqueFilePath(String path, String fileName, String extension)
	{
		String name = path + File.separator + fileName;
		String finalName = fileName;
		File file = new File(path, finalName + extension);
		int index = 0;
		
		while (file.exists()) 
		{
			// Pre-increment, so the first suffix tried is 1, not 0.
			finalName = fileName + ++index;
			file = new File(path, finalName + extension);
			name = path + File.separator + finalName;
		}
		
		return "file://" + name + extension;
	}
	
	private Uri prepareImageUri(int position, boolean isWallpaper)
	{
		String assetPath = this.getAssetPath(position);
		// An empty asset path leaves uri and destFile null, so nothing is copied and null is
		// returned.
		Uri uri = assetPath != "" ? Uri.parse(assetPath) : null;
		File destFile = null;
		String uriPath = null;
		
		if (uri != null)
		{
			String lastSegment = uri.getLastPathSegment();
			String name = "image";
			// Keeps everything from the last dot, so "cat.jpg" yields ".jpg".
			String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
						
			if (isWallpaper)
			{
				name = "wallpaper";
				
				if (lastSegment != null && !"".equals(lastSegment))
				{
					extension = lastSegment.substring(lastSegment.lastIndexOf("."));
				}
			}
			else
			{				
				if (lastSegment != null && !"".equals(lastSegment))
				{
					name = lastSegment;
				}
			}
													
			// API 8 and later use the public Pictures directory; older devices build the same path
			// by hand under the external storage root.
			File destDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
			   ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo") 
			   : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "World zoo");
			
			if (!destDir.exists())
			{
				// Created on first use so the copy has a parent directory.
				destDir.mkdirs();
			}
								
			String path = destDir.getAbsolutePath();
			
			if (path != null)
			{
			    // Both the URI and the destination File come from this one string, so the file
			    // written is exactly the one the returned URI names.
			    uriPath = uniqueFilePath(path, name, extension);
			    uri = Uri.parse(uriPath);
			    
			    if (uri != null)
			    {
			    	destFile = new File(uri.getPath());
			    }
			}
			else
			{
				uri = null;
			}
		}
		
		if (destFile != null)
		{
			try 
			{
				copyAsset(this.getResources().getAssets().openFd(assetPath), destFile);
				// The scan request is sent only after the copy succeeds, so the indexed file is
				// complete.
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));      
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
				// Any copy failure returns null, which attachAsWallpaper reports with a toast.
				return null;
			} 
		}
		
		return uri;
	}
	
	/**
	 * Streams the asset's bytes into destination through buffered streams in 8 KB reads. Both
	 * streams are closed in finally, and closing out flushes its buffered tail, so the file is
	 * complete only after finally runs. Any IOException is printed and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws IOException 
	{
	    InputStream in = null;
	    OutputStream out = null;
	    
	    try
	    {
	        byte[] buffer = new byte[8192];
	        in = new BufferedInputStream(assetFd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(destination));
	        
	        int n = 0;
	        
	        // read returns -1 at end of stream; each pass writes exactly the n bytes read, which
	        // may be fewer than 8192.
	        while ((n=in.read(buffer)) != -1) 
	        {
	            out.write(buffer, 0, n);
	        }
	    }
	    catch (IOException e) 
	    {
	    	e.printStackTrace();
			throw e;
		} 
	    finally 
	    {
	        try 
	        {
		        if ( in != null ) 
		        {
		            in.close();
		        }
		        if ( out != null ) 
		        {
		            out.close();
		        }
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
				throw e;
	        }
	    }
	}

	/**
	 * Items added by PhotoViewHolder carry the action in the group id (1 wallpaper, 3 share) and
	 * the adapter position in the item id. An item id of -1, which getAdapterPosition gives for an
	 * unbound holder, goes to super instead.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item)
    {
		if (item.getItemId() == -1)
		{
			return super.onContextItemSelected(item);
		}

        switch (item.getGroupId())
        {
	        case 1:
	        	// If permission is already granted the wallpaper is set at once; otherwise the
	        	// flow continues in onRequestPermissionsResult under request code 2.
	        	if (wallpaperEnabled)
	        	{
		        	permissionRequestCode = 2;
		        	pendingPosition = item.getItemId();
		    		
	            	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
	            	{
	        	        // Should we show an explanation?
	        	        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
	        	        {
	        	            // Show an explanation to the user; the permission is requested
	        	            // again once the user confirms the dialog.
	    	        		String strInfoMessage = getString(R.string.file_save_permission_request);
	        	        	// Only the positive button sends the permission request; cancel just
	        	        	// closes the dialog, leaving pendingPosition set but unused.
	        	        	DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() 
	                    	{
	            	            @Override
	            	            public void onClick(DialogInterface dialog, int which)
	            	            {  
	            		            switch (which)
	            		            {
										case DialogInterface.BUTTON_POSITIVE:                       					
											ActivityCompat.requestPermissions(Photogallery_1614469456_5478d93e79.this,
								                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								                    permissionRequestCode);
											break;						
										default:										
											break;
		            		        }
	            	            }
	                        };
	                        
	        	            AlertDialog.Builder builder = new AlertDialog.Builder(this)
	                				    .setMessage(strInfoMessage)
	                				    .setPositiveButton(android.R.string.ok, ocl)
	                                    .setNegativeButton(android.R.string.cancel, ocl);
	                    	AlertDialog info = builder.create();
	                    	info.show(); 
	        	        } 
	        	        else 
	        	        {
	        	            // No explanation needed, we can request the permission.
	        	            ActivityCompat.requestPermissions(this,
	        	                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        	                    permissionRequestCode);
	        	        }
	        	    } 
	            	else 
	            	{
	            		// Permission has already been granted.
	            		setWallpaper(pendingPosition);
	            	}
	        	}
				
				// The item counts as handled even when wallpaper is disabled.
				return true;	
	        // Consumed with no action; no shown code adds items to group 2.
	        case 2:
	        	return true;
			// Builds an ACTION_SEND chooser for an image/jpeg stream whose content URI is the
			// provider authority string followed by the raw asset path. An empty asset path leaves
			// intent null, so nothing is started.
			case 3:
				Intent intent = null;
				
				if (shareEnabled)
				{
	        		int position = item.getItemId();
	        		intent = null;
	        		
	        		if (shareEnabled)
	        		{
	        			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	            		shareIntent.setType("image/jpeg");
	            		String assetPath = this.getAssetPath(position);
				
						if (assetPath != "")
	            		{
							Uri uri = Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/" + assetPath);				
				
			        		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					
			        		intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	            		}
	        		}
	        	}
	        	
				if (intent != null)
				{
					startActivity(intent);
				}
				
				return true;
			default:
				return super.onContextItemSelected(item);
		}
    }
	
	/**
	 * Request code 2 is handled completely here and never reaches super. The pending wallpaper is
	 * set only if the first result is granted; an empty result array or a denial returns without
	 * action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
	    switch (requestCode) 
	    {
	        case 2: 
	        {
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	            	// Permission was granted, set the pending wallpaper.
	        		setWallpaper(pendingPosition);
	        		return;
	            } 
	            
	            return; 
	        }
	    }
	    
	    // Other request codes are passed to the base activity.
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private String getAssetPath(int position)
	{
		String[] files = this.getResources().getStringArray(R.array.Photogallery_1614469456_5478d93e79_photo_files);
		
		if (!"".equals(files[position]))
		{
			return "Photogallery_1614469456_5478d93e79" + "/" + "gallery_1" + "/" + files[position];
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Below Gingerbread, unless a chooser is preferred, the asset is streamed straight into
	 * WallpaperManager; in every other case the work goes to attachAsWallpaper.
	 */
	private void setWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser())
	    	{
	    		String assetPath = this.getAssetPath(position);
	    		
				if (assetPath != "")
				{
					try 
					{
						// Set before setStream so the wallpaper-changed broadcast that follows
						// finds it true and shows the success toast.
						wallpaperPending = true;
						InputStream stream = this.getResources().getAssets().open(assetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							// Closed in finally, so the stream is released even if setStream
							// throws.
							stream.close();
						}
						this.getActivityTitleForAnalytics();
					} 
					catch (IOException e) 
					{						
						// Reset on failure, so a later unrelated wallpaper change does not show a
						// success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}					
				}	    		
	    	}
	    	else
	    	{
	    		this.attachAsWallpaper(position);
	    	}
    	}
	}
	
	/**
	 * This copies the asset to a public file, looks up or creates its MediaStore entry and offers
	 * an ACTION_ATTACH_DATA chooser. If no activity handles it, it falls back to the system
	 * wallpaper picker, then to setting the stream directly. A null media uri does nothing.
	 */
	private void attachAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
    		String assetPath = this.getAssetPath(position);
			if (assetPath != "")
			{
			    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the asset's
			    // extension.
			    Uri uri = this.prepareImageUri(position, wallpaperEnabled);
			    if (uri == null)
			    {
			    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    	return;
			    }
				
	    		File imageFile = new File(uri.getPath());
	    		Uri mediaUri = getMediaUri(this, imageFile);
	    			    
	    		if (mediaUri != null)
	    		{
			    	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			    	
			    	intent.setDataAndType(mediaUri, "image/*");
			    	intent.putExtra("mimeType", "image/*");
			    	
			    	// Allow read and write access of data by other applications
			    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
			        // The chooser wraps the attach intent; NEW_TASK is added to the chooser
			        // itself.
			        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        this.getActivityTitleForAnalytics();
				    
			        try
			        {
			        	startActivity(intent);
			        }
			        catch (ActivityNotFoundException e)
			        {
			        	if (WallpaperSupport.hasWallpaperPicker())
			        	{
			        		WallpaperSupport.openWallpaperPicker(this);
			        	}
			        	else
			        	{
				    		try
							{
			    				// Same direct-stream path as in setWallpaper, used only when no
			    				// activity handles the chooser and no wallpaper picker exists.
			    				assetPath = this.getAssetPath(position);
				    		
								if (assetPath != "")
								{
									try 
									{
										wallpaperPending = true;
										InputStream stream = this.getResources().getAssets().open(assetPath);
										try
										{
											WallpaperManager.getInstance(this).setStream(stream);
										}
										finally
										{
											stream.close();
										}
										this.getActivityTitleForAnalytics();
									} 
									catch (IOException ex) 
									{						
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}							
								}
								
							} catch (NullPointerException ex) 
							{
								// swallow the exception
							}
			        	}
			    	}
				}
	    	}	
		}
	}
    
    /**
     * Looks up the detail activity class by name; if it cannot be found, the tap is ignored. The
     * position travels as the index_position extra, and CLEAR_TOP reuses an existing instance of
     * that activity in the task instead of stacking another.
     */
    @Override
    public final void onPhotoClick(int position) 
    { 
    	Intent intent;
    	
		try
		{	
			Class<?> cls = Class.forName("com.ixlerel.dev1046765.app1210020.Photogallery_1614469456_5478d93e79_Content");											
			intent = new Intent(this, cls);	
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);						
		} 
		catch (ClassNotFoundException e1)
		{
			return;
		}	
		
		ActivityLauncher.launch(this, intent);
    }
    
    /**
     * Static nested class, so it keeps no implicit reference to the activity; its only link back
     * is the listener passed in. It reads the file names from photo_index_files once, in the
     * constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter 
    {
    	private ThumbnailLoader thumbnailLoader = null;
        Resources resources;
      
        private final LayoutInflater inflater;
        /**
		 * The size of the thumbnails in pixels.
		 */
		private int thumbnailSize;
		
		/**
		 * The full array of file names.
		 */
		String[] fileNames;
		
		/**
		 * Field initializers run before the constructor body, so this id is set when the
		 * constructor reads it.
		 */
		int arrayResId = R.array.Photogallery_1614469456_5478d93e79_photo_index_files;
		
		private PhotoClickListener clickListener;
		
		/**
		 * Each holder forwards taps to the listener and builds the context menu for its own
		 * position; the thumbnail view is forced to a square of thumbnailSize pixels.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
		implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			
			public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) 
			{
		        super(view);
		        
		        this.listener = listener;
		        view.setOnClickListener(this);
		        
				// The context menu is attached only when at least one of its two actions is
				// enabled.
				if (wallpaperEnabled 
				 || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}

		        thumbnail = view.findViewById(R.id.thumbnail);
		        
		        if (thumbnail != null)
		        {
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
		        }
		    }

			@Override
			public final void onClick(View v) 
			{
				if (listener != null) 
				{
	                // Read at click time, so the position is the holder's current adapter
	                // position, not the one it was bound with.
	                int position = getAdapterPosition();
	                listener.onPhotoClick(position);
	            }				
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
			{
				int currentPosition = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled)
				{
					// The group id encodes the action and the item id the position;
					// onContextItemSelected decodes both.
					menu.add(1, currentPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled)
				{
					menu.add(3, currentPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}
        
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) 
        {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
        	// Every holder comes from onCreateViewHolder, so the cast always sees a
        	// PhotoViewHolder.
        	PhotoViewHolder photoItem = (PhotoViewHolder) holder;

	    	if (photoItem != null 
	    	 && photoItem.thumbnail != null)
	    	{
	    		// The prefix must match getAssetPath so that thumbnails and the open, share and
	    		// wallpaper actions use the same folder.
	    		String assetPath = "Photogallery_1614469456_5478d93e79/gallery_1/" + fileNames[position];
	    		ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoItem.thumbnail, assetPath);
	    		// The tag is set before loading and cleared only when a cached drawable comes back
	    		// at once, so a non-null tag marks a view still waiting for assetPath.
	    		photoItem.thumbnail.setTag(assetPath);
	    		// A non-null return is shown at once; otherwise the view is left to
	    		// imageLoadCallback, which was given this view and path.
	    		BitmapDrawable thumbnail = thumbnailLoader.loadThumbnail(assetPath, imageLoadCallback);
			    
			    if (thumbnail != null)
			    {
			    	photoItem.thumbnail.setImageDrawable(thumbnail);
			    	photoItem.thumbnail.setTag(null);
			    }
	    	}
        }
        
        @Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   	 	{
	   		 // Inflate the custom layout
        	View photoView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.index_grid_entry, parent, false);

	   		 // Return a new holder instance
	   		 PhotoViewHolder viewHolder = new PhotoViewHolder(photoView, thumbnailSize, clickListener);
	   		 
	   		 return viewHolder;
   	 	}
        
        @Override
	    public final int getItemCount() 
	    {
	    	// The item count follows the length of the index array read in the constructor.
	    	return fileNames.length;
	    }
    }
    
    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending. It receives
     * every wallpaper change but shows the toast only while one started here is pending.
     */
    final class WallpaperChangeReceiver 
    extends BroadcastReceiver 
    {
        @Override
        public final void onReceive(Context context, Intent intent) 
        {
            if (wallpaperPending) 
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	@Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		// Loads into the same container as onCreate, so both calls target one view.
		super.onDelayedAdLoad();
		
    	LinearLayout bannerAdContainer = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, bannerAdContainer);
	}
}
