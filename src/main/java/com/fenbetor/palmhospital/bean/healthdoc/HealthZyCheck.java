/*
 * Read-only holder for one inpatient lab-test record: a class name, a time string and a list of
 * result items. The class has getters only and no setters or constructor, so nothing in it assigns
 * these fields.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;
import java.util.List;

/**
 * 健康档案 住院检验记录
 */
public class HealthZyCheck extends Health {
    private String className;
    private String participantTime;
    /**
     * Stays null unless it is filled from outside, so code that iterates it should check for null
     * first. The item type is the nested class below.
     */
    private List<HealthMzCheckItem> zyCheckSubItems;

    public String getClassName() {
        return className;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public List<HealthMzCheckItem> getZyCheckSubItems() {
        return zyCheckSubItems;
    }

    /**
     * 检验记录的一个检验项目（门诊、住院共用）
     */
    public static class HealthMzCheckItem implements Serializable {
        /**
         * Results and limit notes are kept as raw strings and are never parsed or compared here.
         */
        private String subClassName;
        private String resultValue;
        private String limitNotes;

        public String getSubClassName() {
            return subClassName;
        }

        public String getResultValue() {
            return resultValue;
        }

        public String getLimitNotes() {
            return limitNotes;
        }
    }
}
