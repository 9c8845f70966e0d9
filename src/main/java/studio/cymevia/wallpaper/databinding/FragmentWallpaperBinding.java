/*
 * Typed handle on the wallpaper screen's views: the preview image, three texts, the three
 * ShapeableImageView thumbnails and the set button text. A subclass resolves the views and gives
 * them to the protected constructor; callers obtain instances through the static inflate and bind
 * methods, which all end in ViewDataBinding with R.layout.fragment_wallpaper.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import studio.cymevia.wallpaper.R;

/**
 * Holds the views of R.layout.fragment_wallpaper: the preview, its texts, the three thumbnails and
 * the set button.
 */
public abstract class FragmentWallpaperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageWallpaperPreview;

  @NonNull
  public final ShapeableImageView imgGlowWallpaperThumb;

  @NonNull
  public final ShapeableImageView imgRadialWallpaperThumb;

  @NonNull
  public final ShapeableImageView imgTilesWallpaperThumb;

  @NonNull
  public final TextView textBtnSetWallpaper;

  @NonNull
  public final TextView textCurrentWallpaper;

  @NonNull
  public final TextView textWallpaperPrevwDesc;

  @NonNull
  public final TextView textWallpaperPrevwTitle;

  /**
   * Parameters follow the field order; the three thumbnails share one type, so mixing up their
   * order compiles and runs but binds the wrong image.
   */
  protected FragmentWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageWallpaperPreview,
      ShapeableImageView imgGlowWallpaperThumb,
      ShapeableImageView imgRadialWallpaperThumb,
      ShapeableImageView imgTilesWallpaperThumb,
      TextView textBtnSetWallpaper,
      TextView textCurrentWallpaper,
      TextView textWallpaperPrevwDesc,
      TextView textWallpaperPrevwTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageWallpaperPreview = imageWallpaperPreview;
    this.imgGlowWallpaperThumb = imgGlowWallpaperThumb;
    this.imgRadialWallpaperThumb = imgRadialWallpaperThumb;
    this.imgTilesWallpaperThumb = imgTilesWallpaperThumb;
    this.textBtnSetWallpaper = textBtnSetWallpaper;
    this.textCurrentWallpaper = textCurrentWallpaper;
    this.textWallpaperPrevwDesc = textWallpaperPrevwDesc;
    this.textWallpaperPrevwTitle = textWallpaperPrevwTitle;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, the one set for the whole app, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true the inflated layout is added to root; otherwise
    // root only lends layout parameters.
    return ViewDataBinding.<FragmentWallpaperBinding>inflateInternal(inflater, R.layout.fragment_wallpaper, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached anywhere.
    return ViewDataBinding.<FragmentWallpaperBinding>inflateInternal(inflater, R.layout.fragment_wallpaper, null, false, component);
  }

  public static FragmentWallpaperBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_wallpaper.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWallpaperBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type.
    return (FragmentWallpaperBinding)bind(component, view, R.layout.fragment_wallpaper);
  }
}
