package com.evtefen.aicreation.app.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLoadingViewTest {

    /** The binder fills the view's fields with elements of the registered class from its layout. */
    @Test
    public void binderFillsFieldsFromTheLayout() {
        CustomLoadingView view = new CustomLoadingView(RuntimeEnvironment.getApplication());
        assertTrue(view.pb_loading instanceof Element);
        assertEquals(R.id.pb_loading, view.pb_loading.toView().getId());
    }
}
