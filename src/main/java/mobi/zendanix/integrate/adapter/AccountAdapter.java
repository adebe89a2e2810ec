package mobi.zendanix.integrate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.model.Account;

/**
 * The saved accounts in the login dialog's account list, one name a row.
 */
public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<Account> accounts;

    public AccountAdapter(Context context, List<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = DensityUtil.dpToPx(context, 8);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        row.setText(getItem(position).getDisplayName());
        return row;
    }
}
