/*
 * Hosts a single WebPageFragment, created for the intent's tabId extra and kept in the container
 * under the tag "tabId". On first creation it adds the fragment; after recreation it only looks up
 * the one the FragmentManager restored, so no duplicate is added. The back key is handed to the
 * fragment through notifyDone instead of closing the activity. The activity finishes through its
 * OnCloseListener methods onConfirm and onClose.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.inter.OnCloseListener;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class WebPageActivity extends FragmentActivity implements OnCloseListener
{
    private static final String TAG = WebPageActivity.class.getSimpleName();
    
    private WebPageFragment contentFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugConfig.i(TAG, "WebPageActivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(
                ResourceUtil.getLayoutId(getApplicationContext(),"buoy_webpage_layout"));
        
        Intent intent = getIntent();
        String tabId = intent.getStringExtra("tabId");
        
        DisplayUtil.initBuoyFromIntent(this);
        
        if(savedInstanceState == null)
        {
            contentFragment = WebPageFragment.newInstance(tabId);
            showFragment(contentFragment,
                    ResourceUtil.getIdResource(getApplicationContext(), "content_container"),
                    "tabId");
        }
        else
        {
            // May be null if nothing was restored under the tag, in which case back presses go to
            // the default handling.
            contentFragment = (WebPageFragment)getSupportFragmentManager()
                    .findFragmentByTag("tabId");
        }
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        contentFragment = null;
        DebugConfig.i(TAG, "WebPageActivity onDestroy");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Back is consumed whenever a fragment is held, so the activity does not close on back by
        // itself; closing is left to onConfirm or onClose.
        if(keyCode == KeyEvent.KEYCODE_BACK && contentFragment != null)
        {
            contentFragment.notifyDone();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    /**
     * Shows an existing fragment with the tag instead of adding a second one; otherwise it
     * replaces whatever the container holds. commit schedules the transaction rather than running
     * it at once.
     */
    private void showFragment(Fragment fragment, int id, String tag)
    {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment targetFragment = supportFragmentManager.findFragmentByTag(tag);
        if(targetFragment != null)
        {
            transaction.show(targetFragment);
        }
        else
        {
            transaction.replace(id, fragment, tag);
        }
        
        transaction.commit();
    }
    
    @Override
    public final void onConfirm()
    {
        finish();
    }
    
    @Override
    public final void onClose()
    {
        finish();
    }
}
