package com.ixtatix.platform.base.utils;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;

/** Page and event reports: written to the log with their parameters. */
public class DataReportUtils {
    private static final DataReportUtils INSTANCE = new DataReportUtils();

    public static DataReportUtils getInstance() {
        return INSTANCE;
    }

    /** Reports that the page or item with this id was shown. */
    public void show(String id, Bundle params) {
        LogUtils.d("DataReport", "show " + id + " " + params);
    }
}
