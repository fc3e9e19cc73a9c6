package max.main.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.R;
import max.main.manager.ViewBinder;

/**
 * Base fragment of the framework. Its content is created by onCreateElement, at once when
 * getLazyLoadingLayout() is 0, otherwise the first time the fragment is visible to the user, with
 * the placeholder layout shown until then. Visibility (resumed, not hidden, user-visible hint) is
 * reported through onFirstUserVisible, then onUserVisible and onUserInvisible.
 */
public abstract class BaseFragment extends Fragment {

    protected AppContext appContext;
    protected AppContext max;
    private FrameLayout rootLayout;
    private boolean created;
    private boolean visible;
    private boolean everVisible;

    public interface MainElementCallback {
        void onCreated(ImageLoader root);
    }

    /** The placeholder layout shown until the content is created; 0 creates it at once. */
    public int getLazyLoadingLayout() {
        return R.layout.view_lazy;
    }

    /** Creates the content; subclasses call setMainElement here. */
    protected void onCreateElement() {
    }

    /** Inflates the layout as the content of this fragment and hands it to the callback. */
    public void setMainElement(int layoutId, boolean animated, MainElementCallback callback) {
        rootLayout.removeAllViews();
        View content = LayoutInflater.from(getContext()).inflate(layoutId, rootLayout, false);
        rootLayout.addView(content);
        if (animated) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(200).start();
        }
        callback.onCreated(ViewBinder.createElement(content));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        appContext = new AppContext(requireActivity());
        appContext.setFragment(this);
        max = appContext;
        rootLayout = new FrameLayout(requireContext());
        created = false;
        int lazyLayout = getLazyLoadingLayout();
        if (lazyLayout == 0) {
            createElement();
        } else {
            inflater.inflate(lazyLayout, rootLayout, true);
        }
        return rootLayout;
    }

    private void createElement() {
        created = true;
        onCreateElement();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean nowVisible = isResumed() && !isHidden() && getUserVisibleHint() && rootLayout != null;
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (!visible) {
            onUserInvisible();
            return;
        }
        if (!created) {
            createElement();
        }
        if (!everVisible) {
            everVisible = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
