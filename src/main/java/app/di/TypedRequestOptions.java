/*
 * Narrows the return type of Glide's fluent RequestOptions setters, so a chain of calls keeps this
 * subclass type instead of falling back to RequestOptions. No override adds behaviour of its own:
 * each forwards to the inherited method and casts the result, so all option state lives in the
 * superclass. The casts depend on the inherited setters returning either the receiver or a clone
 * of it, and both keep the runtime class. Once the options are locked or set to auto-clone, later
 * changes may land on a copy, so the value each call returns must be kept.
 */
package app.di;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Holds no state of its own, so every copy made through clone carries only the fields inherited
 * from RequestOptions.
 */
public final class TypedRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public @NonNull TypedRequestOptions autoClone() {
        return (TypedRequestOptions) super.autoClone();
    }

    /**
     * The optional variants skip resource types that have no transformation registered, whereas
     * the non-optional forms such as fitCenter or centerCrop further down require one.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions optionalFitCenter() {
        return (TypedRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions optionalCenterInside() {
        return (TypedRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions optionalCircleCrop() {
        return (TypedRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions optionalCenterCrop() {
        return (TypedRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestOptions) super.transform(transformation);
    }

    /**
     * Y ties the resource class to the transformation, so a Transformation for one resource type
     * cannot be registered under another class without a compile error.
     */
    @Override
    @CheckResult
    public @NonNull <Y> TypedRequestOptions transform(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation
    ) {
        return (TypedRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    public final @NonNull TypedRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (TypedRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    public @NonNull <Y> TypedRequestOptions optionalTransform(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation
    ) {
        return (TypedRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * When several transformations are passed, they run in the order given, and each one receives
     * the output of the one before it.
     */
    @Override
    @SafeVarargs
    @CheckResult
    public final @NonNull TypedRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (TypedRequestOptions) super.transform(transformations);
    }

    /**
     * Returns a copy whose later changes leave this object alone; the cast holds because cloning
     * keeps the runtime class, TypedRequestOptions.
     */
    @Override
    @CheckResult
    public TypedRequestOptions clone() {
        return (TypedRequestOptions) super.clone();
    }

    /**
     * Scales the target size before loading, so for a 200 by 100 target a multiplier of 0.5
     * requests a 100 by 50 resource. The annotation documents the 0 to 1 range for lint checks and
     * does not enforce it.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (TypedRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (TypedRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions useAnimationPool(boolean flag) {
        return (TypedRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions format(@NonNull DecodeFormat format) {
        return (TypedRequestOptions) super.format(format);
    }

    /**
     * The time is in microseconds, so 1,500,000 selects the video frame at 1.5 seconds; the
     * annotation marks negative values as out of range.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (TypedRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (TypedRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions timeout(@IntRange(from = 0) int value) {
        return (TypedRequestOptions) super.timeout(value);
    }

    /**
     * Quality uses the 0 to 100 scale of Bitmap.compress, where 100 keeps the most detail and
     * makes the largest encoded output.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (TypedRequestOptions) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions placeholder(@Nullable Drawable drawable) {
        return (TypedRequestOptions) super.placeholder(drawable);
    }

    /**
     * The int overloads of placeholder, error and fallback take a drawable resource id rather than
     * a ready Drawable.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions placeholder(@DrawableRes int resourceId) {
        return (TypedRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (TypedRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (TypedRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions priority(@NonNull Priority priority) {
        return (TypedRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions error(@Nullable Drawable drawable) {
        return (TypedRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions error(@DrawableRes int resourceId) {
        return (TypedRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions theme(@Nullable Resources.Theme theme) {
        return (TypedRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions skipMemoryCache(boolean flag) {
        return (TypedRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions override(int width, int height) {
        return (TypedRequestOptions) super.override(width, height);
    }

    /**
     * A single size is used for both sides, so override(64) asks for a 64 by 64 resource, the same
     * as override(64, 64).
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions override(int size) {
        return (TypedRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions signature(@NonNull Key signature) {
        return (TypedRequestOptions) super.signature(signature);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions fallback(@Nullable Drawable drawable) {
        return (TypedRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions fallback(@DrawableRes int resourceId) {
        return (TypedRequestOptions) super.fallback(resourceId);
    }

    /**
     * T binds the value to the option's type, so passing a value of the wrong class fails at
     * compile time rather than when the option is later read.
     */
    @Override
    @CheckResult
    public @NonNull <T> TypedRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (TypedRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (TypedRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (TypedRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions disallowHardwareConfig() {
        return (TypedRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions fitCenter() {
        return (TypedRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions centerCrop() {
        return (TypedRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions circleCrop() {
        return (TypedRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions centerInside() {
        return (TypedRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions dontTransform() {
        return (TypedRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public @NonNull TypedRequestOptions dontAnimate() {
        return (TypedRequestOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    public TypedRequestOptions lock() {
        return (TypedRequestOptions) super.lock();
    }

    /**
     * Copies the settings made on the given options onto this one, so for any setting present in
     * both objects, the argument's value wins.
     */
    @Override
    @CheckResult
    public @NonNull TypedRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (TypedRequestOptions) super.apply(options);
    }
}
