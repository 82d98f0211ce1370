package com.fenbetor.palmhospital.bean.check;

import java.util.List;

/**
 * Examination categories and the items of the first one.
 */
public class CheckAppoint {
    private List<QueryCategory> category;
    private List<CheckItem> firstCategoryDataList;

    public List<QueryCategory> getCategory() {
        return category;
    }

    public List<CheckItem> getFirstCategoryDataList() {
        return firstCategoryDataList;
    }
}
