/*
 * Checks TextDrawableHelper with TextAppearance under Robolectric: which paint settings an
 * appearance applies, which delegate calls follow, and when the cached width is reused or measured
 * again. The delegate records each call in heard and always reports the pressed state.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lornevex.FaceMaskActivities.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextMeasureTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final TextDrawableHelper.TextDrawableDelegate listener = new TextDrawableHelper.TextDrawableDelegate() {
        @Override
        public void onTextSizeChange() {
            heard.add("size");
        }

        @Override
        public int[] getState() {
            return new int[]{android.R.attr.state_pressed};
        }

        @Override
        public boolean onStateChange(int[] state) {
            heard.add("state");
            return true;
        }
    };

    @Test
    public void textAppearanceSetsThePaintAndWidthIsCachedUntilDirty() {
        TextDrawableHelper helper = new TextDrawableHelper(listener);
        // The pressed entry comes first and the empty set matches any state, so the pressed state
        // picks RED and any other picks BLUE.
        ColorStateList colours = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE});
        helper.setTextAppearance(new TextAppearance(30f, colours, "font/font1.ttf"), context);
        TextPaint paint = helper.getTextPaint();
        assertEquals(30f, paint.getTextSize(), 0f);
        // font/font1.ttf must exist in the assets for the typeface to differ from the default.
        assertNotEquals(Typeface.DEFAULT, paint.getTypeface());
        assertEquals(Color.RED, paint.getColor());
        // The font loads synchronously, so the font callback adds nothing and only the appearance
        // change is heard.
        assertEquals(List.of("size", "state"), heard);

        float width = helper.getTextWidth("Hello");
        assertEquals(paint.measureText("Hello"), width, 0f);
        // The flag is clear, so the longer text gets the width cached for "Hello".
        assertEquals(width, helper.getTextWidth("Hello, longer text"), 0f);
        helper.setTextWidthDirty(true);
        assertEquals(paint.measureText("Hello, longer text"), helper.getTextWidth("Hello, longer text"), 0f);
    }

    @Test
    public void fontThatCannotBeLoadedMarksTheWidthDirty() {
        TextDrawableHelper helper = new TextDrawableHelper(listener);
        Typeface before = helper.getTextPaint().getTypeface();
        helper.setTextAppearance(new TextAppearance(30f, ColorStateList.valueOf(Color.BLUE), "font/missing.ttf"), context);
        // The failed load leaves the typeface untouched but the size is still applied.
        assertSame(before, helper.getTextPaint().getTypeface());
        assertEquals(30f, helper.getTextPaint().getTextSize(), 0f);
        // Each of the measure and draw updates reports the failure, then the appearance change.
        assertEquals(List.of("size", "size", "size", "state"), heard);

        // Measuring clears the flag, so the fresh width measured below shows the failure set it
        // again.
        helper.getTextWidth("Hi");
        heard.clear();
        // The missing font is not reloaded, yet each draw update still reports the failure, heard
        // as one size change.
        helper.updateTextPaintDrawState(context);
        assertEquals(List.of("size"), heard);
        assertEquals(helper.getTextPaint().measureText("Hello"), helper.getTextWidth("Hello"), 0f);
    }
}
