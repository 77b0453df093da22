package com.zenvolia.cubegym;

import android.content.Context;

/**
 * The PBL cases' stats, in a table of their own, since PBL keys index the PBL algs.
 */
public class DatabaseHelperPBLStats extends DatabaseHelperOBLStats {

    public DatabaseHelperPBLStats(Context context) {
        super(context, "pbl_stats");
    }
}
