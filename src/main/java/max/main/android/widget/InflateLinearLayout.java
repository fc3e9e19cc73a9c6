/*
 * A LinearLayout base in which every constructor runs initManager: it builds an AppContext and an
 * ImageLoader for this view, inflates the subclass's onLayout resource unless it is 0, calls
 * binder on the view, then calls onInit.
 */
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import max.main.AppContext;
import max.main.ImageLoader;

public abstract class InflateLinearLayout extends LinearLayout {

    protected AppContext appContext;
    protected ImageLoader element_this;

    public InflateLinearLayout(Context context) {
        super(context);
        initManager(context);

    }

    public InflateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initManager(context);
    }

    public InflateLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initManager(context);
    }

    void initManager(Context context){
        appContext = new AppContext(context);
        element_this = new ImageLoader(this);
        // onLayout and onInit run inside the constructor, before any subclass field initializers
        // have run.
        int layout = onLayout();
        if(layout != 0){
            appContext.layoutInflateResId(layout, element_this);
        }
        appContext.binder(this);
        onInit();
    }

    /**布局资源，如果返回0表示不需要加载View*/
    public abstract int onLayout();

    /**初始化接口*/
    public abstract void onInit();
}
