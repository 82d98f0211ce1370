/*
 * A Health record for one outpatient lab test with its class name and time. Its sub-items reuse
 * the item type nested in HealthZyCheck rather than a type of their own.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import java.util.List;

/**
 * 健康档案 门诊检验记录
 */
public class HealthMzCheck extends Health {
    private String className;
    private String participantTime;
    private List<HealthZyCheck.HealthMzCheckItem> mzCheckSubItems;

    public String getClassName() {
        return className;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public List<HealthZyCheck.HealthMzCheckItem> getMzCheckSubItems() {
        return mzCheckSubItems;
    }
}
