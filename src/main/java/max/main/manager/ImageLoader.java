package max.main.manager;

import android.graphics.drawable.Drawable;

import image.ImageOptions;
import image.ImageSize;
import max.main.AppContext;
import max.main.android.opt.CircleCropTransform;
import max.main.android.opt.RoundedCornersTransform;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * Each ImageLoader is bound to one host; of() always creates a new instance.
     */
    AppContext host;

    private ImageLoader(AppContext host) {
        this.host = host;
    }

    static public ImageLoader of(AppContext app) {
        return new ImageLoader(app);
    }

    /**
     * Loads are skipped when the host has no Context, or when it is an Activity that is finishing.
     */
    private boolean isHostAlive() {
        if(host.getContext() == null) return false;
        if(host.isActivity() && host.getActivity().isFinishing()) return false;
        return true;
    }

    /**
     * Resource ids of 0 or below count as unset. Every exception is caught and printed, so a
     * failed load leaves the view unchanged.
     */
    public void loadWithRequest(final max.main.ImageLoader loader, final ImageOptions options) {
        try {
            if(!isHostAlive()) return;

            String url = options.getUrl();

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url);


            if(options.isCrossFade()){
                // A cross-fade duration of 0 selects the f() variant; any other value is passed to
                // g().
                b3.c_2 crossFadeRequest = options.getCrossFadeDuration() == 0 ? new b3.c_2().f() : new b3.c_2().g(options.getCrossFadeDuration());
                request = request.A0(crossFadeRequest);
            }

            i3.a_2 subReq = new i3.f_2();

            // When a placeholder is set, the size is not applied, because of the else-if.
            if(options.getPlaceholder() > 0) {
                subReq = subReq.R(options.getPlaceholder());
            } else if(options.getSize() != null) {
                subReq = subReq.S(options.getSize().getWidth(), options.getSize().getHeight());
            }

            // Circle and radius may both be set; the circle transform is added first, then the
            // rounded one.
            if(options.isCircle()) {
                subReq = subReq.d0(new CircleCropTransform());
            }

            if(options.getRadius() > 0) {
                subReq = subReq.d0(new RoundedCornersTransform(host.getContext(), options.getRadius()));
            }

            if(options.getErrorImage() > 0) {
                subReq = subReq.h(options.getErrorImage());
            }

            if(options.getFallbackImage() > 0) {
                subReq = subReq.T(options.getErrorImage());
            }

            request.b(subReq).q0(new j3.d_2(loader.toImageView()){
                @Override
                public void onResourceReady(Drawable drawable, k3.d_2<? super Drawable> transition) {
                    // The super call runs first, so onLoaded fires after the drawable is handed to
                    // the target. It does not fire on a failed load.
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

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url);
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPlaceholder(final max.main.ImageLoader loader, String url, int placeHolder) {
        try {
            if(!isHostAlive()) return;

            i3.f_2 options = new i3.f_2();
            l2.i_2 request = l2.c_2.t(host.getContext()).a(options.R(placeHolder)).j(url);

            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadResized(final max.main.ImageLoader loader, String url, ImageSize size) {
        try {
            if(!isHostAlive()) return;

            i3.f_2 options = new i3.f_2();
            l2.i_2 request = l2.c_2.t(host.getContext()).a(options.S(size.getWidth(), size.getHeight())).j(url);
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCenterCrop(final max.main.ImageLoader loader, String url) {
        try {
            if(!isHostAlive()) return;

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url).A0(new b3.c_2().f());
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCrossFade(final max.main.ImageLoader loader, String url, int time) {
        try {
            if(!isHostAlive()) return;

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url).A0(new b3.c_2().g(time));
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCrossFadeTransform(final max.main.ImageLoader loader, String url, int time, boolean circle) {
        try {
            if(!isHostAlive()) return;

            i3.a_2 subReq = new i3.f_2();

            if(circle) {
                subReq = subReq.d0(new CircleCropTransform());
            }

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url).b(subReq).A0(new b3.c_2().g(time));
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFade(final max.main.ImageLoader loader, String url, boolean circle) {
        try {
            if(!isHostAlive()) return;

            i3.a_2 subReq = new i3.f_2();

            if(circle) {
                subReq = subReq.d0(new CircleCropTransform());
            }

            l2.i_2 request = l2.c_2.t(host.getContext()).j(url).b(subReq).A0(new b3.c_2().f());
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as loadRoundedTransform with circle false: it applies the placeholder and no corner
     * transform.
     */
    public void loadRounded(final max.main.ImageLoader loader, String url, int placeholder) {
        loadRoundedTransform(loader, url, placeholder, false);
    }

    public void loadRoundedTransform(final max.main.ImageLoader loader, String url, int placeholder, boolean circle) {
        try {
            if(!isHostAlive()) return;

            i3.f_2 options = new i3.f_2();
            options = options.R(placeholder);

            if(circle) {
                options = options.d0(new CircleCropTransform());
            }

            l2.i_2 request = l2.c_2.t(host.getContext()).a(options).j(url).A0(new b3.c_2().f());
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSized(final max.main.ImageLoader loader, String url, ImageSize imageSize) {
        loadSizedTransform(loader, url, imageSize, false);
    }

    public void loadSizedTransform(final max.main.ImageLoader loader, String url, ImageSize imageSize, boolean circle) {
        try {
            if(!isHostAlive()) return;

            i3.f_2 options = new i3.f_2();
            options = options.S(imageSize.getWidth(), imageSize.getHeight());

            if(circle) {
                options = options.d0(new CircleCropTransform());
            }

            l2.i_2 request = l2.c_2.t(host.getContext()).a(options).j(url).A0(new b3.c_2().f());
            request.t0(loader.toImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
