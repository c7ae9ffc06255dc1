// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which Maven Central does not
// serve: makes one Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
