package com.lornevex.facemaskphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lornevex.FaceMaskActivities.EditImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Drives the app as a person would, from the launcher activity on.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /**
     * FileProvider keeps its roots in a static cache, but each test has its own external storage
     * folder: the cache is emptied so that every test starts as a fresh process would.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every pixel has the same colour, so tests can check any point of a scaled copy.
     */
    public static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static MainActivity startMain() {
        forgetFileProviderRoots();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The storage permission request that the first start makes is not part of the flows.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Picks the photo on the home screen and returns the editor it opens, after its delayed fit.
     */
    public static EditImageActivity pickPhoto(MainActivity main, Bitmap photo) {
        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // PNG is lossless and ignores the quality value, so decoded pixels equal the given colour
        // exactly.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Any content URI works, since the shadow resolver serves the registered stream for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The picker never runs; its result is delivered as a selection of that URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        EditImageActivity editor = next(main, EditImageActivity.class);
        // 600 ms covers the editor's delayed fit of the photo to the canvas.
        idle(600);
        return editor;
    }

    /**
     * Builds and shows the activity that the given one started last.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, so a second call sees the next one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when a different activity was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state. The event is recycled after
        // dispatch, so views must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Whether the view tree consumed the event.
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
