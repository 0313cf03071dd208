/*
 * Shows a list of Contact objects as rows of name and bracketed number, coloured blue when the
 * contact is selected and gray otherwise. A new row inflates contact_list_item and caches its two
 * text views in a ViewHolder stored as the row's tag. Recycled rows take their views from that
 * holder instead of looking them up again.
 */
package com.syvovio.infosec.safecamera.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;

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
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        Contact contact = (Contact) contacts.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
            holder.numberView = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(contact.getName());
        // A null number shows as "( null )" through string concatenation.
        holder.numberView.setText("( " + contact.getNumber() + " )");
        // Both branches set a colour, so a recycled row never keeps the previous contact's colour.
        if (contact.isSelected()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.gray2));
        }
        return convertView;
    }

}
