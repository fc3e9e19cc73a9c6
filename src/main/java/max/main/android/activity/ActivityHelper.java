package max.main.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import max.main.AppContext;

/**
 * Base activity of the framework: creates the AppContext, shows the layout given by onLayout,
 * binds the element fields and then calls onInit. Activity results go to the listener set with
 * setActivityResult.
 */
public abstract class ActivityHelper extends AppCompatActivity {

    /** The AppContext of the activity most recently created or resumed. */
    public static AppContext currActivityHelper;

    public AppContext appContext;
    public AppContext activityHelper;
    private ActivityResultListener activityResultListener;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    protected abstract int onLayout();

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = new AppContext(this);
        activityHelper = appContext;
        currActivityHelper = appContext;
        setContentView(onLayout());
        appContext.binder(this);
        onInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currActivityHelper = appContext;
    }

    public void setActivityResult(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
