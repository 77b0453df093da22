package com.zenvolia.cubegym;

import android.content.Context;

/**
 * The PBL solves' times, in a table of their own, since PBL keys index the PBL algs.
 */
public class DatabaseHelperPBLTimes extends DatabaseHelperOBLTimes {

    public DatabaseHelperPBLTimes(Context context) {
        super(context, "pbl_times");
    }
}
