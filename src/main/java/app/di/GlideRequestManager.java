/*
 * Makes Glide return GlideRequestBuilder instances instead of plain RequestBuilders, so requests
 * started through this manager can use that builder's typed methods. In this class, builders are
 * created only by the as() override. The asX, load and download overrides forward to
 * RequestManager and cast its result, which succeeds only while the superclass builds its requests
 * through as(). setRequestOptions stores default options in TypedRequestOptions form, and the
 * default-option methods return this manager type so calls can be chained.
 */
package app.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    // The lifecycle decides when this manager's requests pause, resume and are cleared.
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public void setRequestOptions(@NonNull RequestOptions requestOptions) {
    // Plain options are wrapped so the stored defaults are always the typed options class.
    if (requestOptions instanceof TypedRequestOptions) {
      // Options that are already typed are stored as given, so they are not wrapped a second time.
      super.setRequestOptions(requestOptions);
    } else {
      // The plain options are merged onto a new typed instance, so callers that pass ordinary
      // RequestOptions still end up with a typed default.
      super.setRequestOptions(new TypedRequestOptions().apply(requestOptions));
    }
  }

  @NonNull
  @Override
  public synchronized GlideRequestManager setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Synchronized on this manager like the superclass method; the cast assumes the superclass
    // returns this manager itself, so chained calls keep the subclass type.
    return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public synchronized GlideRequestManager applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Unlike setDefaultRequestOptions, which replaces the defaults, this merges the given options
    // into the defaults already stored.
    return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  @CheckResult
  @NonNull
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Constructs the subclass builder directly instead of calling super, passing this manager as
    // the builder's owner.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.asFile();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(
      @Nullable @DrawableRes @RawRes Integer resourceId) {
    // Load overloads return Drawable builders, because Drawable is the resource type used when no
    // asX call comes first.
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @NonNull
  @Override
  public GlideRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
    // The listener is typed on Object so it can observe requests of any resource type this manager
    // creates.
    return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequestBuilder<Drawable>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.load(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequestBuilder<Drawable> load(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
    return (GlideRequestBuilder<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> download(@Nullable Object model) {
    // Sets the model and returns a File builder whose result is the downloaded file rather than a
    // decoded image.
    return (GlideRequestBuilder<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> downloadOnly() {
    // Unlike download(model), no model is set yet, so the caller must follow this with a load
    // call.
    return (GlideRequestBuilder<File>) super.downloadOnly();
  }
}
