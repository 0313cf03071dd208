/*
 * Holds one contact row's name and number views so ContactAdapter can rebind a recycled row
 * without finding them again.
 */
package com.syvovio.infosec.safecamera.contact;

import android.widget.TextView;

class ViewHolder {

    final ContactAdapter adapter;
    TextView nameView;
    TextView numberView;

    ViewHolder(ContactAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
