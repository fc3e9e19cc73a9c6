package max.main.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.R;

public class ScrollControlViewPager extends ViewPager {


    boolean scrollEnabled=true;
    public AppContext viewManager;
    public ImageLoader viewElement;
    float downX;
    float downY;
    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers(context);
        TypedArray typedArray=viewManager.obtainStyledAttr(attrs, R.styleable.MViewPage);

        // Scrolling is enabled when the attribute is absent.
        scrollEnabled=typedArray.getBoolean(R.styleable.MViewPage_scroll_enable, true);
        typedArray.recycle();
    }

    /**
     * Walks every ancestor up to the root and toggles both pull directions on each XRefreshView found, so
     * nested refresh layouts are all covered.
     */
    void setParentsScrollEnabled(ViewParent parent, boolean enable){
        if(parent!=null)
        {
            if(parent instanceof com.andview.refreshview.XRefreshView){
                com.andview.refreshview.XRefreshView xRefreshView=(com.andview.refreshview.XRefreshView) (parent);
                xRefreshView.setEnableScrollPullUp(enable);
                xRefreshView.setEnableScrollPullDown(enable);
            }
            setParentsScrollEnabled(parent.getParent(), enable);
        }
    }
    void initHelpers(Context context){
        viewManager=new AppContext(context);
        viewElement=viewManager.element(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x=ev.getX(), y=ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move is more horizontal than vertical, pulling on XRefreshView ancestors is
                // disabled so the swipe is not read as a pull. With dx 30 and dy 10 it is
                // disabled. It stays off for the rest of the gesture, until up or cancel.
                float dx= Math.abs(x-downX);
                float dy= Math.abs(y-downY);

                if(dx> dy){
                    setParentsScrollEnabled(getParent(), false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentsScrollEnabled(getParent(), true);
                break;
            case MotionEvent.ACTION_UP:
                setParentsScrollEnabled(getParent(), true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 设置是否允许滚动
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 设置是否允许滚动
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollEnable(boolean enable){
        scrollEnabled=enable;
    }
}
