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
    private final f.a listener = new f.a() {
        @Override
        public void d() {
            heard.add("d");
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
        f helper = new f(listener);
        ColorStateList colours = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE});
        helper.a(new TextAppearance(30f, colours, "font/font1.ttf"), context);
        TextPaint paint = helper.a();
        assertEquals(30f, paint.getTextSize(), 0f);
        assertNotEquals(Typeface.DEFAULT, paint.getTypeface());
        assertEquals(Color.RED, paint.getColor());
        assertEquals(List.of("d", "state"), heard);

        float width = helper.a("Hello");
        assertEquals(paint.measureText("Hello"), width, 0f);
        assertEquals(width, helper.a("Hello, longer text"), 0f);
        helper.a(true);
        assertEquals(paint.measureText("Hello, longer text"), helper.a("Hello, longer text"), 0f);
    }

    @Test
    public void fontThatCannotBeLoadedMarksTheWidthDirty() {
        f helper = new f(listener);
        Typeface before = helper.a().getTypeface();
        helper.a(new TextAppearance(30f, ColorStateList.valueOf(Color.BLUE), "font/missing.ttf"), context);
        assertSame(before, helper.a().getTypeface());
        assertEquals(30f, helper.a().getTextSize(), 0f);
        // Each of the measure and draw updates reports the failure, then the appearance change.
        assertEquals(List.of("d", "d", "d", "state"), heard);

        helper.a("Hi");
        heard.clear();
        helper.a(context);
        assertEquals(List.of("d"), heard);
        assertEquals(helper.a().measureText("Hello"), helper.a("Hello"), 0f);
    }
}
