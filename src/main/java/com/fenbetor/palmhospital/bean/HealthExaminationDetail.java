/*
 * Models an examination report as a tree: the detail list holds one entry per office, each with
 * its examined projects, each with its tested items. The exception list at the top reuses the same
 * ExceptionItem type as the tested items, so abnormal results and ordinary ones have one shape and
 * can be shown by the same code. No field in any of the four types has a setter, and no list has
 * an initializer, so each list is null until assigned.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * The detail of a health examination report.
 */
public class HealthExaminationDetail {
    private String suggest; // 综合建议
    private String summarize; // 综述
    /**
     * Same element type as ItemContent.testItems, so an item listed here has the same fields as
     * one nested under a project.
     */
    private List<ExceptionItem> exception; // 异常项
    private List<HealthExaminationItem> detail; // 各科室的检查

    public String getSuggest() {
        return suggest;
    }

    public String getSummarize() {
        return summarize;
    }

    public List<ExceptionItem> getException() {
        return exception;
    }

    public List<HealthExaminationItem> getDetail() {
        return detail;
    }

    /**
     * The examination of one office.
     */
    public static class HealthExaminationItem {
        private String officeName;
        /**
         * Text compared by value; only "1" is annotated, and nothing here restricts the other
         * values it may take.
         */
        private String examType; // "1" 检验
        private String sumup; // 小结
        private String doctorName;
        /**
         * Stored as unparsed text, with no date format enforced.
         */
        private String approvalDate;
        private List<ItemContent> contents;

        public String getOfficeName() {
            return officeName;
        }

        public String getExamType() {
            return examType;
        }

        public String getSumup() {
            return sumup;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getApprovalDate() {
            return approvalDate;
        }

        public List<ItemContent> getContents() {
            return contents;
        }
    }

    /**
     * One examined project with its tested items.
     */
    public static class ItemContent {
        private String examProjectName;
        private String examineDoctor;
        private String examDate;
        /**
         * Uses ExceptionItem even for results within range; being in this list does not by itself
         * mark an item as abnormal.
         */
        private List<ExceptionItem> testItems;

        public String getExamProjectName() {
            return examProjectName;
        }

        public String getExamineDoctor() {
            return examineDoctor;
        }

        public String getExamDate() {
            return examDate;
        }

        public List<ExceptionItem> getTestItems() {
            return testItems;
        }
    }

    /**
     * One tested item.
     */
    public static class ExceptionItem {
        private String checkItemName;
        private String examineResult;
        private String resultExplain; // ↑ 偏高, ↓ 偏低
        private String unit;
        private String inspectionUnit;
        /**
         * Kept as raw text; nothing in this class compares examineResult against it.
         */
        private String referenceRange;
        private String describe;

        public String getCheckItemName() {
            return checkItemName;
        }

        public String getExamineResult() {
            return examineResult;
        }

        public String getResultExplain() {
            return resultExplain;
        }

        public String getUnit() {
            return unit;
        }

        public String getInspectionUnit() {
            return inspectionUnit;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
