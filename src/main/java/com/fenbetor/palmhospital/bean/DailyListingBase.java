package com.fenbetor.palmhospital.bean;

/**
 * An item line of the daily listing: DailyListingMenZhen, DailyListingSMMenZhen,
 * DailyListingZhuYuan or DailyListingZhuYuan.ZhuYuanDetail.
 */
public class DailyListingBase {
}
