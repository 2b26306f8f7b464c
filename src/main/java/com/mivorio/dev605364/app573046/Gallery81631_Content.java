/*
 * Shows the gallery's photos full screen in a swipeable pager, one fragment per asset, with titles
 * and captions taken from parallel string arrays. From the options and context menus the user can
 * toggle captions, share the current photo through a content URI, or set it as wallpaper. Setting
 * a wallpaper first checks the storage permission; the result comes back through
 * onRequestPermissionsResult with request code 2. The photo is then copied to public Pictures and
 * registered in MediaStore, and an ACTION_ATTACH_DATA chooser is offered, falling back to
 * WallpaperManager.setStream on the raw asset. captionsVisible is shared state: it is saved under
 * "CaptionState", passed to new pages, and pushed to live pages through the adapter's weak
 * fragment map.
 */
package com.mivorio.dev605364.app573046;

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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class Gallery81631_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker serves every instance of this activity; checkLicense passes it the
     * literal "none".
     */
    private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();

    /**
     * Gates the wallpaper entries in both menus and the whole of setAsWallpaper; false when
     * DeviceCapabilities reports wallpaper as disabled.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private boolean restorePosition = true;
    /**
     * Starts equal to captionsAllowed; saved state in onCreate or onRestoreInstanceState
     * overwrites it.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Set to 2 before the rationale dialog uses it; onRequestPermissionsResult and the direct
     * request both use the literal 2, so all three must agree.
     */
    private int storagePermissionRequestCode;

    PhotoViewPager pager;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True from the start of a direct WallpaperManager.setStream until the next wallpaper-changed
     * broadcast, so only a change started here shows the success toast.
     */
    private boolean wallpaperPending = false;
    PhotoPagerAdapter adapter;
    int pendingIndex = -1;
    /**
     * Built in onCreate before the adapter is attached, because getItem hands it to every new page
     * fragment.
     */
    private AsyncDrawableLoader photoCache = null;

    /**
     * The page count is the length of the photo_files array. A weak reference per position lets
     * the caption toggle reach pages that are still alive without keeping destroyed fragments in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page index. Entries are cleared but never removed, so a lookup can return a
         * reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int index, Object object) {
            super.destroyItem(container, index, object);

            // Clearing after super has destroyed the page makes later lookups for this index yield
            // null rather than a dead fragment.
            WeakReference<Fragment> ref = fragmentRefs.get(index);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Read on every call. The files, titles and captions arrays must have the same length,
            // since getItem indexes all three with the same i.
            return getResources().getStringArray(R.array.Gallery81631_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment ret = null;
            Resources res = getResources();
            if (res != null) {
                // Index i in the three arrays describes one photo. The asset path is the fixed
                // folder prefix plus the file name. If resources or any array is null, the page
                // gets a null fragment.
                String[] files = res.getStringArray(R.array.Gallery81631_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery81631_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery81631_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Passing the current captionsVisible makes pages created after a toggle match
                    // it.
                    ret = PhotoViewerFragment.newInstance("Gallery81631/gallery_573046_605364_81631/" + files[i], titles[i],captions[i], captionsVisible, photoCache);
                }
            }
            return ret;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int i) {
            // Super returns the fragment already held for this position, or creates one through
            // getItem. The cast assumes every page is a PhotoViewerFragment.
            Object item = super.instantiateItem(container, i);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;

                // Any older reference for this index is cleared and replaced, so the map always
                // points at the latest fragment for each position.
                WeakReference<Fragment> itemRef = fragmentRefs.get(i);
                if (itemRef != null) {
                    itemRef.clear();
                }
                fragmentRefs.put(i, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps reach this receiver too, but they show no toast
            // because the flag is false then.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Returns the asset-relative path for a valid index whose entry is not empty, otherwise "".
     * Callers treat "" as no photo. For example, index -1 or an index equal to the array length
     * gives "".
     */
    private String getPhotoPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery81631_photo_files);
        String path = "";
        if (index >= 0 && index < photos.length && !"".equals(photos[index])) {
            path = "Gallery81631/gallery_573046_605364_81631/" + photos[index];
        }
        return path;
    }

    /**
     * instantiateItem is used here only to fetch the page's fragment, creating it if needed.
     * Positions outside 0..count-1 are ignored, so onPageScrolled can pass position + 1 on the
     * last page.
     */
    private void updatePhotoState(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the page being left and the next page are kept in the current caption
        // state, without animation.
        updatePhotoState(position, captionsVisible, false);
        updatePhotoState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        // The newly selected page gets the current caption state without animation.
        updatePhotoState(position, captionsVisible, false);
    }

    /**
     * Copies the asset's bytes into the file in 8 KB chunks until read returns -1.
     * FileOutputStream truncates an existing file. IOExceptions are printed and rethrown to the
     * caller, and the finally block attempts to close both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream ins = null;
        OutputStream outs = null;

        try {
            byte[] buf = new byte[8192];
            ins = new BufferedInputStream(afd.createInputStream());
            outs = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int byteCount = ins.read(buf);
                if (byteCount == -1) {
                    break;
                }

                outs.write(buf, 0, byteCount);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
                if (outs != null) {
                    outs.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private static String uniqueFileUrl(String basePath, String partialPath, String extension) {
        int i = 0;
        String fileName = partialPath + extension;
        File file = new File(basePath, fileName);

        while (file.exists()) {
            i++;
            fileName = partialPath + i + extension;
            file = new File(basePath, fileName);
        }

        String fullPath = "file://" + basePath + File.separator + fileName;
        return fullPath;
    }

    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        Uri fileUri = null;
        final String gallerySubdirectory = "Jardines Modernos";
        String image = getPhotoPath(index);

        if (image != "") {
            Uri uri = Uri.parse(image);
            if (uri != null) {
                String title = uri.getLastPathSegment();
                // The extension keeps its dot: "rose.png" gives ".png".
                String extension = title.substring(title.lastIndexOf("."));

                // For wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // repeated saves give wallpaper.png, wallpaper1.png and so on.
                if (forWallpaper) {
                    if (title == null || "".equals(title)) {
                        title = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = title.substring(title.lastIndexOf("."));
                        title = "wallpaper";
                    }
                } else {
                    if (title == null || "".equals(title)) {
                        title = "image";
                        extension = ".jpg";
                    }
                }

                File outputDir = null;
                // From FROYO on, the public Pictures directory API is used; older builds build the
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + gallerySubdirectory);
                } else  {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + gallerySubdirectory);
                }

                if (!outputDir.exists()) {
                    // Creates the subdirectory and any parent folders on the first save.
                    outputDir.mkdirs();
                }

                String outputDirPath = outputDir.getAbsolutePath();
                if (outputDirPath != null) {
                    outputDirPath = uniqueFileUrl(outputDirPath, title, extension);
                }

                if (outputDirPath != null) {
                    fileUri = Uri.parse(outputDirPath);
                }

                File destFile = null;
                if (fileUri != null) {
                    destFile = new File(fileUri.getPath());
                }

                if (destFile != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        AssetFileDescriptor afd = assetManager.openFd(image);
                        copyAssetToFile(afd, destFile);

                        // Asks the media scanner to index the new file, so gallery apps and the
                        // MediaStore lookup in setAsWallpaper can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Builds an ACTION_SEND for image/jpeg whose stream is a content URI made of the app's asset
     * provider authority plus the asset path, and wraps it in a chooser. Returns null when sharing
     * is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String imageName = getPhotoPath(position);
            if (imageName != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev605364.app573046.provider.FileAssetProvider/" + imageName);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent = null;
            }
        }

        if (intent != null) {
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        }

        return intent;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperHelper reports attach-data support, it saves a
     * copy, finds or creates its MediaStore row and offers an ACTION_ATTACH_DATA chooser. If no
     * activity handles that, it uses WallpaperHelper's fallback when there is one, else writes the
     * asset straight into WallpaperManager. On other builds it writes the asset straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasAttachDataSupport()) {
                if (wallpaperEnabled) {
                    String imageName = getPhotoPath(position);
                    if (imageName != "") {
                        Uri uri = null;
                        // wallpaperEnabled is true here, so the copy is named wallpaper plus its
                        // extension.
                        uri = saveImageToGallery(position, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        uri = null;

                        // Looks up an existing MediaStore row by file path and builds a content
                        // URI from its _ID. If there is none and the file exists, it inserts a row
                        // holding the path. The cursor is closed on both paths.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            String mimeType = "image/*";
                            intent.putExtra("mimeType", mimeType);
                            // The grant flags let the chosen app open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(openInChooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (imageName != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast shows the success toast. It is reset,
                                                // with a failure toast, if the asset can't be read.
                                                wallpaperPending = true;
                                                AssetManager am = getResources().getAssets();
                                                try (InputStream ins = am.open(imageName)) {
                                                    WallpaperManager.getInstance(this).setStream(ins);
                                                }
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String fileName = getPhotoPath(position);

                if (fileName != "") {
                    try {
                        wallpaperPending = true;
                        AssetManager am = getResources().getAssets();
                        // try-with-resources closes the asset stream once setStream returns or
                        // throws.
                        try (InputStream ins = am.open(fileName)) {
                            WallpaperManager.getInstance(this).setStream(ins);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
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
        return licenseChecker.check(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the unpinned theme variants to their pinned counterparts and leaves any other style
     * unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
     */
    @Override
    protected final int getThemeStyle() {
        int ret = super.getThemeStyle();
        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }

        return ret;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Defaults to true when the bundle has no "CaptionState".
            captionsVisible = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // The "CaptionState" key must match the reads in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Created before setAdapter below, because the adapter's getItem passes this loader to
        // each page.
        photoCache = AsyncDrawableLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);

        // A 16 dp gap between pages converted to pixels; at density 2.0 that is 32 px.
        final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pixels);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        // The start page comes from the launching intent's "index_position" extra, not from saved
        // state. A missing extra or -1 leaves the pager on page 0.
        if (restorePosition) {
            Bundle savedState = getIntent().getExtras();
            int currentPageIndex = -1;
            if (savedState != null) {
                currentPageIndex = savedState.getInt("index_position", -1);
            }

            if (currentPageIndex != -1) {
                pager.setCurrentItem(currentPageIndex, false);
            }
        }

        AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Actions are told apart by group id (1 for wallpaper, 3 for share), since every item id
        // is 0; onContextItemSelected switches on the group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPhotoPosition = pager.getCurrentItem();
        if (currentPhotoPosition != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    break;
                // No item in group 2 is added here; it is consumed with no action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent share = createShareIntent(currentPhotoPosition);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Removes inflated entries for disabled features. The share item is not inflated but
            // added here, always shown as an action with an icon.
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            case R.id.captions:
                // Flips the state, animates the current page, then updates other live fragments
                // without animation. Pages created later pick up the state through getItem.
                captionsVisible = !captionsVisible;

                int currentIndex = pager.getCurrentItem();
                updatePhotoState(currentIndex, captionsVisible, true);

                // Only fragments the adapter already holds are updated.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cached = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * With write-storage permission granted, it sets the current photo as wallpaper at once.
     * Otherwise it shows a rationale dialog when the system asks for one, whose OK button requests
     * the permission, or requests it directly. The grant is handled in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(Gallery81631_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery81631_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int button) {
                        switch (button) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery81631_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                                break;
                        }
                    }
                };

                AlertDialog alert = new AlertDialog.Builder(Gallery81631_Content.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(Gallery81631_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the base class. Code 2 sets the wallpaper only when the first
        // result is granted; a denial does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pager.getCurrentItem());
            }
        }
    }

    @Override
    protected final boolean isAdAvailable() {
            return true;
    }

    @Override
    public final void initAds() {
        super.initAds();

        AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
}
