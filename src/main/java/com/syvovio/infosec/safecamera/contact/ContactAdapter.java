package com.syvovio.infosec.safecamera.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;

/**
 * Lists each Contact's name and number, coloured blue when selected and gray otherwise.
 */
public class ContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList contacts;

    public ContactAdapter(Context context, ArrayList contacts){
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return contacts.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The item id is simply the row position.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView,
                        ViewGroup paramViewGroup) {
        // Every element of contacts must be a Contact, or this cast throws ClassCastException.
        Contact contact = (Contact) contacts.get(paramInt);
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so the view lookups run only once per
        // inflated row.
        if (paramView == null) {
            holder = new ViewHolder(this);
            paramView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
            holder.nameView = (TextView) paramView.findViewById(R.id.textView1);
            holder.numberView = (TextView) paramView.findViewById(R.id.textView2);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        holder.nameView.setText(contact.getName());
        holder.numberView.setText("( " + contact.getNumber() + " )");
        // Both branches set the colour, so a recycled row never keeps the previous contact's
        // colour.
        if (contact.isSelected()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.gray2));
        }
        return paramView;
    }

}
