/*
 * A Fragment base that turns on instance retention in onCreate, so a subclass instance is kept
 * across Activity recreation. onAttach and onDestroy only delegate to the superclass.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
