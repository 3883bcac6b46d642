/*
 * Drives WallpaerPagerActivity against a loopback HTTP server that is started fresh for each test.
 * open() launches the activity with that server's URLs and a start position and returns the page
 * on screen; tests then check image loading, download, share, set-as-wallpaper and a denied
 * storage permission. Results that arrive from background threads are waited for with await, which
 * alternates advancing the Robolectric main looper with short real sleeps until a condition holds
 * or 20 seconds pass.
 */
package com.Telsalor.sunrise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Pages are fed from a local HTTP server: /w<width> answers a PNG of that width, anything else 404. */
@RunWith(RobolectricTestRunner.class)
public class WallpaerPagerActivityTest {

    private HttpServer server;
    private WallpaerPagerActivity pager;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; the second 0 asks for
        // the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/w")) {
                // The width is the number after "/w", so "/w60" yields a PNG 60 pixels wide and 30
                // high.
                BufferedImage image = new BufferedImage(Integer.parseInt(path.substring(2)), 30, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                // The exact PNG length is sent before the body is written; in the 404 branch, -1
                // means no body follows.
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing completes the exchange on both branches and frees its streams.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down at once, without waiting for exchanges still running.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Turns each path into a URL on this test's server, asserts that the pager starts at pos, and
     * returns the child that is on screen.
     */
    private View open(int pos, String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(url(path));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaerPagerActivity.class)
                .putExtra("list", list).putExtra("pos", pos);
        pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before the pager's children are
        // inspected.
        shadowOf(getMainLooper()).idle();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(pos, viewPager.getCurrentItem());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // The ViewPager also keeps neighbouring pages as children, so a child's index is not
            // its position; the page on screen is the one whose left edge equals the current
            // scroll. With no padding or page margin, pages W pixels wide and pos 1, page 1 sits
            // at left W and scrollX is W.
            if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()) {
                return viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /**
     * Polls against a real 20-second deadline. Each round advances the main looper by 100 ms so
     * posted and delayed callbacks run, then sleeps 20 ms of real time so Glide, network and file
     * threads can progress. An interrupt ends the test as an AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Intent awaitChooser() {
        // Peeking leaves the intent queued, so the following getNextStartedActivity consumes
        // exactly the one awaited.
        await(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    @Test
    public void opensAtPositionAndLoadsItsImage() {
        // Position 1 of three, so the page on screen should load "/w60" and not a neighbour's URL.
        ImageView image = open(1, "/w40", "/w60", "/w80").findViewById(R.id.simpleImage);
        // Glide keeps an ImageView target's request as a tag under this id; waiting until it is
        // complete lets the load finish on Glide's threads.
        Request request = (Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        await(request::isComplete);
        // The request's text lists its model. Matching "[model=", the URL and a comma pins the
        // exact URL, so a longer one such as "/w600" would not match.
        assertTrue(request.toString().contains("[model=" + url("/w60") + ","));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failedImageHidesImageAndButtons() {
        // "/missing" does not start with "/w", so the server answers 404 and the load fails.
        View page = open(0, "/missing");
        TextView message = page.findViewById(R.id.textLoading);
        // Waiting for the image to become INVISIBLE marks the failure handling as done before the
        // text and buttons are checked.
        await(() -> page.findViewById(R.id.simpleImage).getVisibility() == View.INVISIBLE);
        assertEquals("The image failed to load.\nWe apologize :(", message.getText().toString());
        for (int id : new int[]{R.id.download, R.id.share, R.id.set_wallpaper}) {
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void downloadSavesJpegInDownloads() throws IOException {
        open(0, "/w40").findViewById(R.id.download).performClick();
        await(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));
        // The folder is listed only after the success toast, and exactly one file is expected, so
        // Download must hold nothing from before this save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("img\\d+\\.jpg"));
        byte[] start = Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 2);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG served was stored re-encoded as
        // JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
    }

    @Test
    public void shareOffersSavedFileThroughFileProvider() {
        open(0, "/w40").findViewById(R.id.share).performClick();
        Intent chooser = awaitChooser();
        assertEquals("Select", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.Telsalor.sunrise.provider", stream.getAuthority());
        // The URI's last segment is taken as the file name under Pictures/Share in external
        // storage, where the shared copy is expected.
        File shared = new File(Environment.getExternalStorageDirectory(), "Pictures/Share/" + stream.getLastPathSegment());
        assertTrue(shared.isFile());
    }

    @Test
    public void setWallpaperOffersMediaStoreImage() {
        open(0, "/w40").findViewById(R.id.set_wallpaper).performClick();
        Intent chooser = awaitChooser();
        assertEquals("Set as:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void deniedStoragePermissionOnAndroid11DownloadsNothing() {
        // Registers TedPermission's content provider under this authority before the activity
        // opens; the permission request is later read from the application's started activities.
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.Telsalor.sunrise.tedpermissionprovider");
        View page = open(0, "/w40");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by the whole test JVM, so it is forced to R (Android 11) only
        // around the click and restored in finally, even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            page.findViewById(R.id.download).performClick();
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The started intent is turned into a running TedPermissionActivity, so its permission
            // request can be inspected and answered.
            TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
            assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            // Answering PERMISSION_DENIED for the single requested permission acts as the user
            // refusing it.
            asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs the posted result handling before the toast is read.
            shadowOf(getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Permission denied. Unable to download the image.", ShadowToast.getTextOfLatestToast());
        // Not even the Download folder may exist, so the denied download created nothing on
        // storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }
}
