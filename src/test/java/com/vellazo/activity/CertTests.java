package com.vellazo.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import java.io.IOException;

import backend.Backend;

/** For the certificate screens' tests: certificates in the backend stand-in, list rows, toasts. */
final class CertTests {
    private static int serial;

    private CertTests() {
    }

    /** Puts a certificate of the user with phone into the backend: an upload of theirs or one issued to them. */
    static Backend.Cert addCert(String phone, int groupId, boolean upload, String name, String imgUrl) throws IOException {
        Backend backend = Backend.start();
        Backend.Cert c = new Backend.Cert();
        serial++;
        c.certId = "t" + serial;
        c.desCertId = "d" + serial;
        c.ownerId = backend.state.user(phone).userId;
        c.phone = phone;
        c.groupId = groupId;
        c.upload = upload;
        c.certificateName = name;
        c.certificateNumber = String.format("NO-%04d", serial);
        c.certImgUrl = imgUrl;
        backend.state.certs.add(c);
        return c;
    }

    /** The view of an adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
