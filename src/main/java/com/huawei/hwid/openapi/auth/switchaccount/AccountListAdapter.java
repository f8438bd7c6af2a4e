/*
 * Adapter that shows one row per entry of a list of SubAccountInfo objects, using the owning
 * SwitchAndEditDialog for the activity, the number icons, name truncation and relative login time.
 * Rows are reused through convertView, so each call overwrites all three fields.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

import java.util.ArrayList;

/**
 * Rows of the account list (layout xh_item): number icon, name and last login. Row 0 is the owner
 * account.
 */
class AccountListAdapter extends BaseAdapter {

    final SwitchAndEditDialog owner;

    /**
     * Held by reference: entries added to this same list show once the adapter is notified.
     */
    final ArrayList accounts;

    AccountListAdapter(SwitchAndEditDialog owner, ArrayList accounts) {
        this.owner = owner;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; entries have no stable numeric id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with the parent for layout parameters but not attached, as a ListView
            // requires.
            view = LayoutInflater.from(owner.activity).inflate(
                    ResUtils.getLayoutId(owner.activity, "xh_item"), parent, false);
        }
        // Icons count from 1: position 0 gets number 1 through getNumberResId(position + 1).
        SubAccountInfo account = (SubAccountInfo) accounts.get(position);
        ((ImageView) view.findViewById(ResUtils.getViewId(owner.activity, "subacct_head")))
                .setImageResource(owner.getNumberResId(position + 1));
        ((TextView) view.findViewById(ResUtils.getViewId(owner.activity, "subacct_text_id")))
                .setText(owner.truncateUserName(account.getName()));
        ((TextView) view.findViewById(ResUtils.getViewId(owner.activity, "subacct_time_id")))
                .setText(owner.formatRelativeTime(account.getLoginTime()));
        return view;
    }
}
