/*
 * Holds the data for visit evaluation: a date list, the visits for the chosen date, and the
 * questions with options for the first visit. The visit list and the question list each have a
 * setter, so both can be replaced when another date or visit is chosen, while the date list has
 * only a getter. Each option carries its star labels and a result that is the only field changed
 * through a setter among the nested types.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * Visit evaluation: the visit dates, the visits of the chosen date and the questions of the first one.
 */
public class JiuZhenEvaluation {
    /**
     * No setter, so this stays as first assigned while the other two lists are replaced.
     */
    private List<DateGrid> dateList;
    /**
     * Replaced as a whole when a new date is chosen; the setter stores the given reference without
     * copying.
     */
    private List<JiuZhenEvaluationType> evaluateItemList;
    /**
     * Like the visit list, swapped through its setter rather than changed item by item.
     */
    private List<JiuZhenEvaluationItem> firstEvaluatePageConfig;

    public List<DateGrid> getDateList() {
        return dateList;
    }

    public List<JiuZhenEvaluationType> getEvaluateItemList() {
        return evaluateItemList;
    }

    public void setEvaluateItemList(List<JiuZhenEvaluationType> evaluateItemList) {
        this.evaluateItemList = evaluateItemList;
    }

    public List<JiuZhenEvaluationItem> getFirstEvaluatePageConfig() {
        return firstEvaluatePageConfig;
    }

    public void setFirstEvaluatePageConfig(List<JiuZhenEvaluationItem> firstEvaluatePageConfig) {
        this.firstEvaluatePageConfig = firstEvaluatePageConfig;
    }

    /**
     * One visit that can be evaluated; its fields are sent back as hisData.
     */
    public static class JiuZhenEvaluationType {
        /**
         * Every field of a visit is read-only, so the values sent back match what was received.
         */
        private String type;
        private String typeName;
        private String doctorName;
        private String officeName;
        private String originDate;
        private String keyWord;

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public String getOriginDate() {
            return originDate;
        }

        public String getKeyWord() {
            return keyWord;
        }
    }

    /**
     * One question with its rated options.
     */
    public static class JiuZhenEvaluationItem {
        /**
         * A question is identified by titleId; title is only display text.
         */
        private String title;
        private String titleId;
        private List<JiuZhenEvaluationItemDetail> options;

        public String getTitle() {
            return title;
        }

        public String getTitleId() {
            return titleId;
        }

        public List<JiuZhenEvaluationItemDetail> getOptions() {
            return options;
        }
    }

    /**
     * One rated option: choiceDesc holds the comma-separated star labels, result the chosen star count.
     */
    public static class JiuZhenEvaluationItemDetail {
        private String optionId;
        private String optionName;
        /**
         * The labels are one string; callers split on commas to get one label per star.
         */
        private String choiceDesc;
        /**
         * Text, not a number, and nothing here checks its range; with five labels in choiceDesc, a
         * result of "6" would still be stored.
         */
        private String result;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getChoiceDesc() {
            return choiceDesc;
        }

        public String getResult() {
            return result;
        }

        /**
         * The only setter among the nested evaluation types, so answering a question changes just
         * this value.
         */
        public void setResult(String result) {
            this.result = result;
        }
    }
}
