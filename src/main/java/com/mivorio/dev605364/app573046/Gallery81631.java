/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as wallpaper, or share it. onCreate sizes the grid from the display and wires up PhotoAdapter.
 * Its view holders report taps to onItemClick and build a context menu whose group id (1
 * wallpaper, 3 share) and item id (adapter position) drive onContextItemSelected. Setting a
 * wallpaper first needs storage permission; the chosen position waits in selectedPosition until
 * onRequestPermissionsResult resumes it. setAsWallpaper then has exportImage copy the asset to
 * public storage, hands a MediaStore URI to an attach-data chooser, and can fall back to
 * WallpaperManager.
 */
package com.mivorio.dev605364.app573046;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

public class Gallery81631 extends MivorioActivity implements ItemClickListener {
    /**
     * Read both by the static view holder, which decides whether to add a Share menu entry, and by
     * onContextItemSelected, which handles that entry.
     */
    private static final boolean shareEnabled = true;
    /**
     * Computed once when the class loads. When false, no wallpaper menu entry is added and
     * setAsWallpaper and the group-1 handler return at once.
     */
    private static final boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Static, so all instances share one checker; checkLicense is its only user here.
     */
    private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before a wallpaper permission request. The rationale dialog's listener reads it
     * later, and onRequestPermissionsResult matches that same code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request, so the wallpaper flow
     * can resume on the right photo.
     */
    private int selectedPosition;

    /**
     * -1 means not loaded yet; onCreate fills it from AppInfo only while it still holds -1.
     */
    int contentId = -1;
    private int lastIndex = -1;
    /**
     * Set true just before WallpaperManager.setStream and cleared on IOException or by the
     * receiver once it has toasted. A wallpaper change from elsewhere therefore shows no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are derived from the display in onCreate; columnWidth also becomes the square
     * thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value gives a vertical list without spacing.
     */
    private int layoutMode = 1;

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It only reacts when this activity
     * started the change through setStream.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Item count and file names come from a string array resource. Each name is turned into an
     * asset path under a fixed gallery folder, and the thumbnail is loaded through
     * AsyncDrawableLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbSize;
        private AsyncDrawableLoader imageLoader = null;
        /**
         * Positions from this adapter are also passed to getPhotoPath, which indexes a different
         * array, so both arrays are read with the same index.
         */
        int photoFilesArrayId = R.array.Gallery81631_photo_index_files;
        Resources resources;
        String[] photoFiles;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumb, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = AsyncDrawableLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbSize = thumb;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Safe only because onCreateViewHolder creates nothing but PhotoViewHolder instances.
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                final String thumb = "Gallery81631/gallery_573046_605364_81631/" + photoFiles[position];

                final ThumbnailCallback viewUpdater = new ThumbnailCallback(photoHolder.thumbnail, thumb);
                // The tag records which path this recycled ImageView currently expects. When load
                // returns a drawable at once, it is shown directly and the tag is cleared;
                // otherwise the callback receives the path so it can match the later result.
                photoHolder.thumbnail.setTag(thumb);
                final BitmapDrawable cachedImage = imageLoader.load(thumb, viewUpdater);
                if(cachedImage != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedImage);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            /**
             * Registers itself as both click and context-menu listener, then forces the thumbnail
             * to a square of thumbSize pixels.
             */
            public PhotoViewHolder(View view, int thumbSize, ItemClickListener listener) {
                super(view);
                clickListener  = listener;
                view.setOnClickListener(this);
                // With both features off no context menu is offered, so long presses do nothing.
                if (shareEnabled || wallpaperEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is pending layout or removed; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id. onContextItemSelected reads it
                // back and sends -1 to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group ids 1 and 3 are the keys that onContextItemSelected dispatches on.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery81631.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri exportImage(int index, boolean isWallpaper)
    {
        String ip = getPhotoPath(index);
        Uri imageUri = null;
        File outfile = null;
        if (ip != "") {
            imageUri = Uri.parse(ip);
            // Do file nameing logic here
            if (imageUri != null) {
                // Example for the wallpaper case, the only caller here: an asset ending in
                // rose.png gives ext ".png" and fname "wallpaper", so the file becomes
                // wallpaper.png, or wallpaper1.png if that name is taken.
                String fname = imageUri.getLastPathSegment();
                String ext = fname.substring(fname.lastIndexOf("."));
                if (!isWallpaper) {
                    if (fname != null && !"".equals(fname)) {
                        ext = fname.substring(fname.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                        fname = "image";
                    }
                } else {
                    if (fname != null && !"".equals(fname)) {
                        ext = fname.substring(fname.lastIndexOf("."));
                        fname = "wallpaper";
                    } else {
                        ext = ".jpg";
                        fname = "wallpaper";
                    }
                }

                File dir = null;
                // Public pictures directory lookup is used from FROYO on; older builds assemble
                // the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jardines Modernos");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jardines Modernos");
                }
                // The directory must exist before uniqueFileUri probes it and FileOutputStream
                // writes into it.
                if (!dir.exists()) dir.mkdirs();
                String uripath = dir.getAbsolutePath();
                if (uripath != null) {
                    uripath = uniqueFileUri(uripath, fname, ext);
                }
                if (uripath != null) {
                    imageUri = Uri.parse(uripath);
                    if (imageUri != null) {
                        outfile = new File(imageUri.getPath());
                    }
                } else {
                    imageUri = null;
                }
                if (outfile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws IOException, which leads to the delete-and-toast
                        // branch.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(ip);
                        copyAsset(afd, outfile);
                        // The scan lets MediaStore learn about the new file, which setAsWallpaper
                        // then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outfile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }
    private static String uniqueFileUri(String path, String base, String ext) {
        int i = 0;
        String name = base + ext;
        File file = new File(path, name);
        while (file.exists()) {
            name = base + String.valueOf(++i) + ext;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Each IOException is logged and rethrown so
     * exportImage can clean up, and the finally block closes both streams.
     */
    private static void copyAsset(AssetFileDescriptor afd, File out) throws IOException {
        InputStream input;
        OutputStream output = null;
        byte[] buffer;
        int read;
        try {
            buffer = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        try {
            output = new BufferedOutputStream(new FileOutputStream(out));
            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // because the last chunk is usually partial.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }


    /**
     * Returns "" when the array entry is empty. An index outside the array, such as -1, throws
     * ArrayIndexOutOfBoundsException, which is why onContextItemSelected filters -1 out first.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery81631_photo_files);
        String imgPath = "";
        if (!"".equals(photoFiles[index])) {
            imgPath = "Gallery81631/gallery_573046_605364_81631/" + photoFiles[index];
        }
        return imgPath;
    }
    /**
     * Needs storage permission already granted, because it writes the exported copy to public
     * storage. Both onContextItemSelected and onRequestPermissionsResult call it only after that
     * check.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // Newer platforms, or a device where WallpaperHelper reports attach-data support, go
        // through the system chooser; other devices write the wallpaper directly in the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasAttachDataSupport()) {
            if (!wallpaperEnabled) {
                return;
            }
            String img = getPhotoPath(index);
            if (img != "") {
                // wallpaperEnabled is known to be true here, so the export is named "wallpaper".
                Uri path = exportImage(index, wallpaperEnabled);
                File imgFile = new File(path.getPath());
                String abPath = imgFile.getAbsolutePath();

                ContentValues values = new ContentValues();
                Uri uri = null;

                ContentResolver cr = getContentResolver();
                // Looks up an existing MediaStore row whose DATA column equals the exported file's
                // absolute path; if one is found, its content URI is built by appending the row
                // id.
                Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{abPath}, null);
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else if (imgFile.exists()) {
                    values.put(MediaStore.Images.ImageColumns.DATA, abPath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (c != null) {
                    c.close();
                }

                if (uri != null) {
                    // ACTION_ATTACH_DATA lets the user pick a wallpaper setter or another handler.
                    // The grant flags allow the chosen app to read the MediaStore URI.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before it is started.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Used only when no activity handles the chooser: WallpaperHelper's own
                        // fallback is tried first, and then a direct setStream from the asset.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        // Fallback to Wallpaper manager's setStream method
                        try {
                            if (img != "") {
                                try {
                                    // Marked pending before writing so the receiver's success
                                    // toast fires; an IOException resets it and shows a failure
                                    // toast instead.
                                    wallpaperPending = true;
                                    final AssetManager assetManager = getResources().getAssets();
                                    try (InputStream in = assetManager.open(img)) {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {

                        }
                        return;

                    }
                }

            }
        } else {
            // Older platforms without attach support skip the export and MediaStore entirely and
            // stream the asset straight into WallpaperManager.
            if (wallpaperEnabled) {
                String img = getPhotoPath(index);
                if (img != "") {
                    try {
                        wallpaperPending = true;
                        final AssetManager assetManager = getResources().getAssets();
                        try (InputStream in = assetManager.open(img)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

        }
    }

    /**
     * Opens the detail activity, looked up by name at run time, with the tapped position as
     * "index_position". CLEAR_TOP is set on the intent. If that class cannot be found, the tap
     * does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Class c;
        try {
            Intent intent;
            c = Class.forName("com.mivorio.dev605364.app573046" + ".Gallery81631_Content");
            intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery81631_activity_title);
    }

    @Override
    protected final boolean checkLicense() {
        // The literal "none" is passed to the shared static checker.
        return licenseChecker.check(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Ads are loaded into the same layout here and again at the end of onCreate.
     */
    @Override
    public final void initAds() {
        super.initAds();
        LinearLayout adLayout;
        adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action. -1 means the holder had no position and is left to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int pos = item.getItemId();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }

        if (item.getGroupId() == 1) // Set Wallpaper
        {
            if (!wallpaperEnabled) {
                return true;
            }
            // Stored before any permission request because the result comes back later through
            // onRequestPermissionsResult.
            permissionRequestCode = 2;
            selectedPosition = pos;
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // When Android says a rationale should be shown, a dialog explains it first. OK
                // sends the request with permissionRequestCode (2) and Cancel drops the action
                // without asking.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which)
                            {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery81631.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(this)
                            .setMessage(message).setPositiveButton(android.R.string.ok, permissionListener)
                            .setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                } else {
                    // The literal 2 must match the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                // Returns right after asking; the wallpaper is set only when the grant arrives.
                return true;
            } else {
                setAsWallpaper(selectedPosition);
            }
            return true;
        } else if (item.getGroupId() == 2) {
            return true;
        } else if (item.getGroupId() == 3) // Share
        {
            if (!shareEnabled) {
                return true;
            }
            if (shareEnabled) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                Intent chooserIntent = null;
                String img = getPhotoPath(pos);
                if (img != "") {
                    // Shares a content URI built from the asset path rather than an exported file,
                    // so this path writes nothing to storage and needs no permission.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev605364.app573046.provider.FileAssetProvider/" + img));
                    chooserIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                }
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Only the first onCreate on this instance loads the id, since later calls see it already
        // set.
        if (contentId == -1) {
            contentId = AppInfo.getContentId(this);
        }
        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager man = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = man.getDefaultDisplay();
            // Example: on 1080x1920, bestWidth = min(360, 640) = 360 and spanCount = 3, and 3 <
            // 3.0 is false, so columnWidth = 360. On 1920x1080, bestWidth = 360 and 1920/360 = 5,
            // but 5 < 5.33, so spanCount becomes 6 and columnWidth = 320. Rounding up keeps each
            // column at or below bestWidth.
            int bestWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);  // Maximum size is 1/3rd of the screen
            spanCount = display.getWidth() / bestWidth;
            if (spanCount < display.getWidth() / (double) bestWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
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

            // columnWidth becomes the thumbnail size, so each square thumbnail fills one column.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {  // Grid layout
                float spacing = 4.0F;
                // The 4.0F spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout;
        adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty results array means the request was cancelled and nothing happens. Only
                // a grant of the first permission resumes the wallpaper flow for the stored
                // position.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
