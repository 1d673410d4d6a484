package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lornevex.FaceMaskActivities.TextAppearance;
import com.lornevex.FaceMaskActivities.TextAppearanceCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text width with one shared paint and caches the result until the dirty flag is set
 * again. The listener is held weakly, so this object does not keep it alive.
 */
public class f
{
  private final TextPaint a = new TextPaint(1);
  private float c;
  private TextAppearance f_2;
  private final TextAppearanceCallback b = new TextAppearanceCallback()
  {
    @Override
    public void onFontRetrievalFailed(int reason)
    {
      f.this.d = true;
      f.a callback = (f.a)f.this.e.get();
      if (callback != null) {
        callback.d();
      }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously)
    {
      // A font resolved synchronously is applied before measuring, so only a late font invalidates
      // the cached width and notifies the listener.
      if (!fontResolvedSynchronously)
      {
        f.this.d = true;
        f.a callback = (f.a)f.this.e.get();
        if (callback != null) {
          callback.d();
        }
      }
    }
  };
  private boolean d = true;
  private WeakReference<f.a> e = new WeakReference<>(null);

  public f(f.a callback)
  {
    a(callback);
  }

  private float a(CharSequence text)
  {
    return text == null ? 0.0F : this.a.measureText(text, 0, text.length());
  }

  public float a(String text)
  {
    // The cached width is returned whatever text is passed, so callers must mark it dirty when the
    // text changes.
    if (!this.d) {
      return this.c;
    }
    // The cast selects the private CharSequence overload instead of this method
    this.c = a((CharSequence)text);
    this.d = false;
    return this.c;
  }

  public TextPaint a()
  {
    return this.a;
  }

  public void a(Context context)
  {
    this.f_2.updateDrawState(context, this.a, this.b);
  }

  public void a(f.a callback)
  {
    this.e = new WeakReference<>(callback);
  }

  public void a(TextAppearance textAppearance, Context context)
  {
    if (this.f_2 != textAppearance)
    {
      this.f_2 = textAppearance;
      if (textAppearance != null)
      {
        textAppearance.updateMeasureState(context, this.a, this.b);
        f.a stateCallback = (f.a)this.e.get();
        if (stateCallback != null) {
          // The listener's state is copied into the paint before updateDrawState runs, so the draw
          // update sees it.
          this.a.drawableState = stateCallback.getState();
        }
        textAppearance.updateDrawState(context, this.a, this.b);
        this.d = true;
      }
      f.a callback = (f.a)this.e.get();
      if (callback != null)
      {
        callback.d();
        callback.onStateChange(callback.getState());
      }
    }
  }

  public void a(boolean dirty)
  {
    this.d = dirty;
  }

  public TextAppearance b()
  {
    return this.f_2;
  }

  public static abstract interface a
  {
    public abstract void d();

    public abstract int[] getState();

    public abstract boolean onStateChange(int[] state);
  }
}
