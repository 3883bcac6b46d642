/*
 * Swipeable full-screen pages of wallpaper images, one per URL in the list. Each page has buttons
 * to save its image to the Download folder, share it, or hand it to the system to set as
 * wallpaper. instantiateItem builds a page, loads the image with Glide and wires the three
 * buttons; on Android 11 and lower each button first asks for the storage write permission through
 * TedPermission. Each of the three actions downloads and decodes the image on a shared pool of
 * three worker threads, shows a progress dialog meanwhile, and posts dialog and toast updates back
 * to the main thread through a Handler.
 */
package com.Telsalor.sunrise;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Image URLs in page order; getCount and every page read it by position, so a change to it
     * needs a notifyDataSetChanged call before the pager sees it.
     */
    ArrayList<String> allImageList;
    WallpaerPagerActivity wallpaerPagerActivity;
    /**
     * At most three downloads run at once, and further jobs wait in the pool's queue; all three
     * actions share this pool.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);


    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity, ArrayList<String> allImageList) {
        this.allImageList = allImageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    @Override
    public int getCount() {
        return allImageList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view is added to the container only once,
        // further down.
        View view = LayoutInflater.from(wallpaerPagerActivity).inflate(R.layout.pager_adapter_item, container, false);

        ImageView download = view.findViewById(R.id.download);
        ImageView simpleImg = view.findViewById(R.id.simpleImage);
        ImageView share = view.findViewById(R.id.share);
        ImageView wallpaper = view.findViewById(R.id.set_wallpaper);
        TextView textLoading = view.findViewById(R.id.textLoading);

        // The loading drawable shows until Glide finishes or fails; the listener below reacts to
        // the outcome.
        Glide.with(wallpaerPagerActivity)
                .load(allImageList.get(position))
                .placeholder(R.drawable.loading)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {

                        // On failure the message replaces the loading text, and the image and all
                        // three buttons are hidden, so no action can start for an image that did
                        // not load.
                        textLoading.setText("The image failed to load.\nWe apologize :(");
                        download.setVisibility(View.INVISIBLE);
                        share.setVisibility(View.INVISIBLE);
                        wallpaper.setVisibility(View.INVISIBLE);
                        simpleImg.setVisibility(View.INVISIBLE);

                        // Returning false leaves Glide's own failure handling in place after the
                        // views above have been changed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into simpleImg
                        // itself.
                        return false;
                    }


                }).into(simpleImg);

        download.setOnClickListener(v -> {
            //checking the android version
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
                // TedPermission shows the denied message when the permission is refused and
                // reports the outcome through onPermissionGranted or onPermissionDenied.
                TedPermission.create().setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        downloadImage(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to download the image.", Toast.LENGTH_SHORT).show();
                    }
                })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to download images. Please enable permissions in settings."))
                        .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).check();

            }else{
                downloadImage(allImageList.get(position));
            }
        });

        share.setOnClickListener(v -> {
            //checking the android version
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
                TedPermission.create().setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        shareImage(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to share the image.", Toast.LENGTH_SHORT).show();
                    }
                })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to share images. Please enable permissions in settings."))
                        .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
            }else{
                shareImage(allImageList.get(position));
            }
        });

        wallpaper.setOnClickListener(v -> {
            //checking the android version
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
                TedPermission.create().setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        setWallpaper(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                    }
                })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to set wallpapers. Please enable permissions in settings."))
                        .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
            }else{
                setWallpaper(allImageList.get(position));
            }
        });

        // The view itself is returned as the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view from instantiateItem, so removing it takes the page out of the
        // container.
        container.removeView((View) object);
    }


    //for download imges
    @SuppressLint("SdCardPath")
    private void downloadImage(String imageUrl) {
        // Not cancelable, so the dialog stays until the worker job posts its dismissal.
        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving to the gallery...");
        // The dialog is shown only while the activity is not finishing; the job below runs either
        // way.
        if(!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                Bitmap bitmap;
                try (InputStream inputStream = urlConnection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode as an image; the
                    // compress call below then throws, and the catch block reports the failure.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The connection is closed in finally, whether or not decoding worked.
                    urlConnection.disconnect();
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Every image is re-encoded as JPEG at quality 100 before being written, whatever
                // its original format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
                // File names come from the current time in milliseconds.
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File file = new File(sdCard, fileName);
                // mkdirs creates the Download folder if needed, and its false result when the
                // folder already exists is ignored; createNewFile likewise does nothing if the
                // file is already there.
                sdCard.mkdirs();
                file.createNewFile();

                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(outputStream.toByteArray());
                }
                // Scanning registers the new file with the media store so gallery apps can list
                // it.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                // Views may only be touched on the main thread, so the dismissal and the success
                // toast are posted there, after a delay of 1150 ms.
                handler.postDelayed(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Successfully saved", Toast.LENGTH_SHORT).show();
                }, 1150);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the steps above dismisses the dialog and tells the user.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to download the image.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }


    private void shareImage(String imageUrl) {
        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... sharing");
        if(!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        // Same download and decode steps as downloadImage, but the copy goes to Pictures/Share and
        // is then offered to other apps.
        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                Bitmap bitmap;
                try (InputStream inputStream = urlConnection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    urlConnection.disconnect();
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Share/");
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File file = new File(sdCard, fileName);
                sdCard.mkdirs();
                file.createNewFile();

                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(outputStream.toByteArray());
                }
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                // FileProvider turns the file into a content URI. The authority string must match
                // a provider declared in the app manifest; otherwise getUriForFile throws and the
                // catch block reports the failure.
                Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()),
                        "com.Telsalor.sunrise.provider", file);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content URI without a storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser lets the user pick the target app, and the dialog is dismissed right
                // after the chooser starts, not when sharing ends.
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Select"));

                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                handler.post(progressDialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to share the image.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void setWallpaper(String imageUrl) {
        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... setting wallpaper");
        if(!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                Bitmap bitmap;
                try (InputStream inputStream = urlConnection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    urlConnection.disconnect();
                }
                // insertImage stores the bitmap in the shared image collection and returns its
                // content URI as a string, or null if the insert fails.
                String path = MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(), bitmap, "img" + System.currentTimeMillis() + ".jpg",null);

                Uri uri = Uri.parse(path);
                // ACTION_ATTACH_DATA offers the stored image to apps that accept it, such as the
                // system wallpaper setter.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Set as:"));

                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                // On success only the dialog is dismissed; no toast is shown, because the chooser
                // takes over.
                handler.post(progressDialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }




    /** Lets the pool's threads end once queued jobs are done; called when the activity is destroyed. */
    public void shutdown() {
        // Jobs already queued still run, but any later execute call is rejected with
        // RejectedExecutionException.
        executorService.shutdown();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // Pages are keyed by their own view, so a view matches a key only when they are the same
        // object.
        return view == object;
    }

}
