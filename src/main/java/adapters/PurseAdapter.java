/*
 * Shows a wallet list of MinePurse rows, each one inflating my_purse_item and filling its single
 * text view with that entry's charge. setData swaps in the whole list and does not call
 * notifyDataSetChanged, so the list sees the change only when it next asks the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.module.MinePurse;

import java.util.ArrayList;

/**
 * The wallet's list rows (the recharge entries).
 */
public class PurseAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<MinePurse> data = new ArrayList<MinePurse>();

    public PurseAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<MinePurse> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MinePurse getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its one bound field is set again below, so no text
        // from an earlier entry stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_purse_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.purse_item_charge)).setText(getItem(position).getCharge());
        return convertView;
    }
}
