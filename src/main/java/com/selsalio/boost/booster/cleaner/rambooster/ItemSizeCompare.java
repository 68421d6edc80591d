/*
 * Orders RunningItem objects by getS() in descending order, so sorting puts the largest first;
 * equal sizes compare as 0.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<RunningItem> {


    public ItemSizeCompare() {
        super();
    }

    @Override
    public int compare(RunningItem ob1, RunningItem ob2) {
        if (ob1.getS() == ob2.getS()) {
            return 0;
        } else if (ob1.getS() < ob2.getS()) {

            return 1;
        } else {

            return -1;
        }

    }

}
