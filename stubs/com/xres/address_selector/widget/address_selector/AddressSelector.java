// Stands in for the xres address selector view (com.xres.address_selector); the app only declares a field of it.
package com.xres.address_selector.widget.address_selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AddressSelector extends View {
    public AddressSelector(Context context) {
        super(context);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
