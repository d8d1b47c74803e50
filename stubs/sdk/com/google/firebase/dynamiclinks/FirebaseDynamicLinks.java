// Stand-in for Firebase Dynamic Links (firebase-dynamic-links), which needs Google Play services and Firebase's
// servers: the pending link is read from the Intent's or Uri's data ("link" parameter of a long link, else the
// Uri itself); links are built locally (see DynamicLink.Builder).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks() {};

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    public DynamicLink.Builder createDynamicLink() { return new DynamicLink.Builder(); }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent != null ? intent.getData() : null);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri uri) {
        if (uri == null) return Tasks.forResult(null);
        Uri link = null;
        try {
            String deep = uri.getQueryParameter("link");
            if (deep != null) link = Uri.parse(deep);
        } catch (UnsupportedOperationException e) {
            // not a hierarchical Uri: the Uri itself is the link
        }
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? link : uri));
    }
}
