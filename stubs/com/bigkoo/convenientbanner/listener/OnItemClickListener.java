// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which Maven Central does not
// serve: hears a click on a banner page, with the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
