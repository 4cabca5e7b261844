/*
 * Sets up Fresco drawee views and then starts their loads: most load methods first write a
 * placeholder, failure image, rounding or overlay into the view's hierarchy, then set the URI.
 * Those hierarchy settings stay on the view, so a later call that sets only the URI keeps them.
 * init must have run before any drawee view is used, since Fresco has to be initialized once per
 * process. rounding turns a circle flag, corner radius and border width into RoundingParams or
 * into none. loadGifImage instead builds a controller that plays the animation and reports its
 * length, read by durationOf, with a 3000 ms fallback.
 */
package com.ksyun.android.ddlive.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Image loading through Fresco's SimpleDraweeView: placeholders, failure images, circles, rounded
 * corners, overlays and animated gift images.
 */
public class ImageLoader {

    /**
     * Used when an animation does not tell its own length.
     */
    private static final int DEFAULT_ANIMATION_DURATION_MS = 3000;

    /**
     * The hasBeenInitialized check means a second call does nothing instead of initializing Fresco
     * again.
     */
    public static void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    /**
     * Told how long an animated image runs, once it is loaded.
     */
    public interface ImageDurationGetListener {
        void animationDurationGet(int duration);
    }

    /**
     * An empty or null url becomes a null Uri rather than being handed to Uri.parse.
     */
    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Only the source changes; placeholder, failure image and rounding set earlier on this view
     * stay in effect.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(toUri(url));
    }

    public static void loadImageWithHolder(SimpleDraweeView view, String url, Drawable placeholder, Drawable failure) {
        loadImageWithHolder(view, url, placeholder, failure, false);
    }

    public static void loadImageWithHolder(SimpleDraweeView view, String url, Drawable placeholder,
                                           Drawable failure, boolean asCircle) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(failure);
        // Null clears rounding left by an earlier call, so a reused view does not stay circular.
        hierarchy.setRoundingParams(asCircle ? RoundingParams.asCircle() : null);
        view.setImageURI(toUri(url));
    }

    public static void loadImageWithHolderRadius(SimpleDraweeView view, String url, Drawable placeholder,
                                                 Drawable failure, boolean asCircle, float radius, int borderWidth) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(failure);
        hierarchy.setRoundingParams(rounding(asCircle, radius, borderWidth));
        view.setImageURI(toUri(url));
    }

    public static void loadImageWithOverLayWithFalureImg(SimpleDraweeView view, String url, List<Drawable> overlays,
                                                         Drawable placeholder, Drawable failure, Context context,
                                                         float radius, int borderWidth) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(failure);
        // A null or empty list leaves whatever overlay the view already had. One drawable is used
        // directly. Several are stacked in a LayerDrawable in list order, with the first at the
        // bottom.
        if (overlays != null && !overlays.isEmpty()) {
            hierarchy.setOverlayImage(overlays.size() == 1 ? overlays.get(0)
                    : new LayerDrawable(overlays.toArray(new Drawable[overlays.size()])));
        }
        hierarchy.setRoundingParams(rounding(false, radius, borderWidth));
        view.setImageURI(toUri(url));
    }

    /**
     * Corner rounding with no border; a radius of zero or less gives square corners, because
     * rounding then returns null.
     */
    public static void display(SimpleDraweeView view, String url, Drawable placeholder, Drawable failure, float radius) {
        loadImageWithHolderRadius(view, url, placeholder, failure, false, radius, 0);
    }

    public static void loadImageAsCircle(SimpleDraweeView view, String url, Context context) {
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        view.setImageURI(toUri(url));
    }

    public static void loadGifImage(SimpleDraweeView view, String uri, final ImageDurationGetListener listener) {
        // setOldController lets Fresco reuse the view's current controller, and
        // setAutoPlayAnimations starts the animation as soon as it is loaded.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(toUri(uri))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // For a still image animatable is null, and durationOf then gives the 3000
                        // ms default.
                        if (listener != null) {
                            listener.animationDurationGet(durationOf(animatable));
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed load still calls the listener with the default, so the listener
                        // hears back whether the load succeeds or fails.
                        if (listener != null) {
                            listener.animationDurationGet(DEFAULT_ANIMATION_DURATION_MS);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Example: radius 8 and border 0 give corners of 8 with no border. Radius 0 and border 2 give
     * square corners with a border 2 wide. Radius 0 and border 0 give null, so no rounding.
     * asCircle overrides both.
     */
    private static RoundingParams rounding(boolean asCircle, float radius, int borderWidth) {
        if (asCircle) {
            return RoundingParams.asCircle();
        }
        if (radius <= 0 && borderWidth <= 0) {
            return null;
        }
        RoundingParams params = RoundingParams.fromCornersRadius(radius);
        if (borderWidth > 0) {
            params.setBorderWidth(borderWidth);
        }
        return params;
    }

    /**
     * Animated drawables of Fresco's animation modules tell their length through getDuration.
     */
    private static int durationOf(Animatable animatable) {
        // getDuration is looked up by reflection because Animatable declares no such method. A
        // missing method, a failed call or a result of zero or less all fall back to 3000; for
        // example 2400 yields 2400, and 0 yields 3000.
        if (animatable != null) {
            try {
                Method getDuration = animatable.getClass().getMethod("getDuration");
                Object value = getDuration.invoke(animatable);
                if (value instanceof Number && ((Number) value).intValue() > 0) {
                    return ((Number) value).intValue();
                }
            } catch (Exception ignored) {
                // no length to read: the default below
            }
        }
        return DEFAULT_ANIMATION_DURATION_MS;
    }
}
