package com.veldania.souyue.live.model;

/**
 * A row's place in the list order; the list request sends the last row's to get the rows after it.
 */
public class LiveSortInfo {

    private long sortNum;
}
