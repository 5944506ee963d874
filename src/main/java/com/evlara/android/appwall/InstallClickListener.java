package com.evlara.android.appwall;

import com.evlara.android.request.AdWrapper;

/**
 * The hero's Try it out button: a tap does what a tap on the hero image does.
 */
class InstallClickListener extends OpenClickListener {

    InstallClickListener(StoreActivity activity, AdWrapper ad) {
        super(activity, ad);
    }
}
