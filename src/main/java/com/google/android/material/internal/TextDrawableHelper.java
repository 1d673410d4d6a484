/*
 * Styles and measures text through one anti-aliased TextPaint. setTextAppearance applies a
 * TextAppearance's size, font and state colour to the paint, marks the width dirty, then tells the
 * delegate that size and state changed. getTextWidth measures only while the dirty flag is set and
 * otherwise returns the last result; the font callback sets the flag again when a font fails or
 * arrives late. The delegate is held weakly, so each notification is skipped once it has been
 * collected.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lornevex.FaceMaskActivities.TextAppearance;
import com.lornevex.FaceMaskActivities.TextAppearanceCallback;

import java.lang.ref.WeakReference;

public class TextDrawableHelper
{
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Last measured width; valid only while textWidthDirty is false.
   */
  private float textWidth;
  private TextAppearance textAppearance;
  private final TextAppearanceCallback fontCallback = new TextAppearanceCallback()
  {
    @Override
    public void onFontRetrievalFailed(int reason)
    {
      textWidthDirty = true;
      TextDrawableDelegate callback = delegate.get();
      if (callback != null) {
        callback.onTextSizeChange();
      }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously)
    {
      // A font resolved synchronously is already on the paint before the next measure, so only a
      // late font forces a re-measure.
      if (!fontResolvedSynchronously)
      {
        textWidthDirty = true;
        TextDrawableDelegate callback = delegate.get();
        if (callback != null) {
          callback.onTextSizeChange();
        }
      }
    }
  };
  private boolean textWidthDirty = true;
  private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

  public TextDrawableHelper(TextDrawableDelegate callback)
  {
    setDelegate(callback);
  }

  private float calculateTextWidth(CharSequence text)
  {
    return text == null ? 0.0F : this.textPaint.measureText(text, 0, text.length());
  }

  public float getTextWidth(String text)
  {
    // While the flag is clear, the cached width is returned whatever text is passed, so a caller
    // that changes the text must call setTextWidthDirty(true) first.
    if (!this.textWidthDirty) {
      return this.textWidth;
    }
    this.textWidth = calculateTextWidth(text);
    this.textWidthDirty = false;
    return this.textWidth;
  }

  public TextPaint getTextPaint()
  {
    return this.textPaint;
  }

  public void updateTextPaintDrawState(Context context)
  {
    // Needs setTextAppearance to have set a non-null appearance first.
    this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
  }

  public void setDelegate(TextDrawableDelegate callback)
  {
    this.delegate = new WeakReference<>(callback);
  }

  public void setTextAppearance(TextAppearance textAppearance, Context context)
  {
    // Passing the same instance again does nothing; null clears the appearance, leaves the paint
    // as it was and still notifies the delegate.
    if (this.textAppearance != textAppearance)
    {
      this.textAppearance = textAppearance;
      if (textAppearance != null)
      {
        textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
        TextDrawableDelegate stateCallback = this.delegate.get();
        if (stateCallback != null) {
          // The delegate's state is copied before the draw update so the colour is picked for that
          // state.
          this.textPaint.drawableState = stateCallback.getState();
        }
        textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
        this.textWidthDirty = true;
      }
      TextDrawableDelegate callback = this.delegate.get();
      if (callback != null)
      {
        callback.onTextSizeChange();
        callback.onStateChange(callback.getState());
      }
    }
  }

  public void setTextWidthDirty(boolean dirty)
  {
    this.textWidthDirty = dirty;
  }

  public TextAppearance getTextAppearance()
  {
    return this.textAppearance;
  }

  public static abstract interface TextDrawableDelegate
  {
    public abstract void onTextSizeChange();

    public abstract int[] getState();

    public abstract boolean onStateChange(int[] state);
  }
}
