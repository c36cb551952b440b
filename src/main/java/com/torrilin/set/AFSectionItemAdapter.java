/*
 * Supplies list rows for a list of AFSetItem entries and builds each row's view from the item's
 * type. A SIMPLE_ITEM becomes an AFSimpleSetItemView and a TOGGLE_ITEM becomes an
 * AFToggleSetItemView.
 */
package com.torrilin.set;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AFSectionItemAdapter extends BaseAdapter {
    ArrayList<AFSetItem> datas;
    private Context mContext;
    
    public AFSectionItemAdapter(Context context, ArrayList<AFSetItem> data) {
        datas = data;
        mContext = context;
    }
    
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and never asks for an item.
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    public long getItemId(int position) {
        return datas == null ? null : datas.get(position).getId();
    }
    
    /**
     * indexOf relies on AFSetItem's equals and returns -1 when the item is not in the list.
     */
    public int getPosition(AFSetItem item) {
       return datas.indexOf(item);
    }

    /**
     * convertView is never reused, so each call builds a new view. A type that matches neither
     * case returns null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        AFSetItem data = datas.get(position);
        View view = null;

        switch (data.getType()) {
            case SIMPLE_ITEM: {
                view = new AFSimpleSetItemView(mContext, data);
                break;
            }
            case TOGGLE_ITEM: {
                view = new AFToggleSetItemView(mContext, data);
                break;
            }
        }

        return view;
    }

}
