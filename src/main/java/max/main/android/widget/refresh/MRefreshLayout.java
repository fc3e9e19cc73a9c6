package max.main.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

import max.main.AppContext;

/**
 * The framework's pull-to-refresh container; its AppContext works on this view.
 */
public class MRefreshLayout extends XRefreshView {

    protected AppContext appContext;

    public MRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = new AppContext(context, this);
    }
}
