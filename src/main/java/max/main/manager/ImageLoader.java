/*
 * Loads images with Glide into the ImageView exposed by the given max.main.ImageLoader, on behalf
 * of one AppContext. Each load first checks isHostAlive and returns without loading when the
 * context is gone or the activity is finishing. It then builds a Glide request from options such
 * as placeholder, size override, circle or rounded crop, and cross-fade. loadWithRequest reads
 * every option from an ImageOptions and reports success through its onLoaded; the other methods
 * are fixed combinations of the same steps. Exceptions in any load are printed and swallowed.
 */
package max.main.manager;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import image.ImageOptions;
import image.ImageSize;
import max.main.AppContext;
import max.main.android.opt.CircleCropTransform;
import max.main.android.opt.RoundedCornersTransform;

/**
 * 图片加载
 */
public class ImageLoader {
    AppContext host;

    private ImageLoader(AppContext host) {
        this.host = host;
    }

    /**
     * Makes a new instance per call; its only state is the host.
     */
    static public ImageLoader of(AppContext app) {
        return new ImageLoader(app);
    }

    /**
     * Checked before every load so no request starts for a host whose context is null or whose
     * activity is finishing; a host that is not an activity only needs a context.
     */
    private boolean isHostAlive() {
        if(host.getContext() == null) return false;
        if(host.isActivity() && host.getActivity().isFinishing()) return false;
        return true;
    }

    public void loadWithRequest(final max.main.ImageLoader loader, final ImageOptions options) {
        try {
            if(!isHostAlive()) return;

            String url = options.getUrl();

            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url);


            if(options.isCrossFade()){
                // A cross-fade duration of 0 selects crossFade() with its default duration; any
                // other value is passed to crossFade(duration).
                DrawableTransitionOptions crossFadeRequest = options.getCrossFadeDuration() == 0 ? new DrawableTransitionOptions().crossFade() : new DrawableTransitionOptions().crossFade(options.getCrossFadeDuration());
                request = request.transition(crossFadeRequest);
            }

            // Options start empty and each check below adds to them; for placeholder, error and
            // fallback images, a resource id of 0 or less counts as unset.
            BaseRequestOptions<?> subReq = new RequestOptions();

            if(options.getPlaceholder() > 0) {
                subReq = subReq.placeholder(options.getPlaceholder());
            }
            // override fixes the decoded size in pixels instead of using the view's size.
            if(options.getSize() != null) {
                subReq = subReq.override(options.getSize().getWidth(), options.getSize().getHeight());
            }

            if(options.isCircle()) {
                subReq = subReq.transform(new CircleCropTransform());
            }

            // This step runs after the circle step; the radius is handed, with the context, to
            // RoundedCornersTransform.
            if(options.getRadius() > 0) {
                subReq = subReq.transform(new RoundedCornersTransform(host.getContext(), options.getRadius()));
            }

            // Glide shows the error image when the load fails and the fallback image when the url
            // is null.
            if(options.getErrorImage() > 0) {
                subReq = subReq.error(options.getErrorImage());
            }

            if(options.getFallbackImage() > 0) {
                subReq = subReq.fallback(options.getFallbackImage());
            }

            // A subclassed target is used so onLoaded runs only after super has put the drawable
            // in the view; a failed load never reaches onResourceReady, so onLoaded is not called
            // then.
            request.apply(subReq).into(new DrawableImageViewTarget(loader.toImageView()){
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    super.onResourceReady(drawable, transition);
                    options.onLoaded();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl(final max.main.ImageLoader loader, String url) {
        try {
            if(!isHostAlive()) return;

            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url);
            // The plainest load, with no options and no transition.
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPlaceholder(final max.main.ImageLoader loader, String url, int placeHolder) {
        try {
            if(!isHostAlive()) return;

            RequestOptions options = new RequestOptions();
            // The placeholder shows in the view while the image loads.
            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(options.placeholder(placeHolder));

            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadResized(final max.main.ImageLoader loader, String url, ImageSize size) {
        try {
            if(!isHostAlive()) return;

            RequestOptions options = new RequestOptions();
            // A null size throws NullPointerException, which the catch below prints, and nothing
            // is loaded.
            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(options.override(size.getWidth(), size.getHeight()));
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCrossFade(final max.main.ImageLoader loader, String url) {
        try {
            if(!isHostAlive()) return;

            // Cross-fade with Glide's default duration.
            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).transition(new DrawableTransitionOptions().crossFade());
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCrossFade(final max.main.ImageLoader loader, String url, int time) {
        try {
            if(!isHostAlive()) return;

            // time is the cross-fade duration in milliseconds.
            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).transition(new DrawableTransitionOptions().crossFade(time));
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCrossFadeTransform(final max.main.ImageLoader loader, String url, int time, boolean circle) {
        try {
            if(!isHostAlive()) return;

            // With circle false the options stay empty and only the cross-fade applies.
            BaseRequestOptions<?> subReq = new RequestOptions();

            if(circle) {
                subReq = subReq.transform(new CircleCropTransform());
            }

            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(subReq).transition(new DrawableTransitionOptions().crossFade(time));
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFade(final max.main.ImageLoader loader, String url, boolean circle) {
        try {
            if(!isHostAlive()) return;

            BaseRequestOptions<?> subReq = new RequestOptions();

            if(circle) {
                subReq = subReq.transform(new CircleCropTransform());
            }

            // Like loadCrossFadeTransform, but with Glide's default cross-fade duration.
            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(subReq).transition(new DrawableTransitionOptions().crossFade());
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as loadPlaceholderFadeTransform with circle false.
     */
    public void loadPlaceholderFade(final max.main.ImageLoader loader, String url, int placeholder) {
        loadPlaceholderFadeTransform(loader, url, placeholder, false);
    }

    public void loadPlaceholderFadeTransform(final max.main.ImageLoader loader, String url, int placeholder, boolean circle) {
        try {
            if(!isHostAlive()) return;

            RequestOptions options = new RequestOptions();
            // The placeholder applies whether or not circle is set.
            options = options.placeholder(placeholder);

            if(circle) {
                options = options.transform(new CircleCropTransform());
            }

            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade());
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as loadSizedTransform with circle false.
     */
    public void loadSized(final max.main.ImageLoader loader, String url, ImageSize imageSize) {
        loadSizedTransform(loader, url, imageSize, false);
    }

    public void loadSizedTransform(final max.main.ImageLoader loader, String url, ImageSize imageSize, boolean circle) {
        try {
            if(!isHostAlive()) return;

            RequestOptions options = new RequestOptions();
            // Unlike loadResized, this path also cross-fades.
            options = options.override(imageSize.getWidth(), imageSize.getHeight());

            if(circle) {
                options = options.transform(new CircleCropTransform());
            }

            RequestBuilder<Drawable> request = Glide.with(host.getContext()).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade());
            request.into(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
