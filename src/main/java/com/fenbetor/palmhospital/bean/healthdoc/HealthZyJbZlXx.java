/*
 * Holds an inpatient diagnosis summary as three read-only strings, plus a display list that can be
 * set after parsing.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import com.fenbetor.palmhospital.bean.CommonBean;

import java.util.List;

/**
 * 健康档案 住院诊疗信息
 */
public class HealthZyJbZlXx extends Health {
    private String organizationName;
    private String leaveDepart;
    private String hospitalDiagnosisName;
    // 展示用的标签行，由 HealthPageOperator 在解析后填入
    private List<CommonBean> beanList;

    public String getOrganizationName() {
        return organizationName;
    }

    public String getLeaveDepart() {
        return leaveDepart;
    }

    public String getHospitalDiagnosisName() {
        return hospitalDiagnosisName;
    }

    public List<CommonBean> getBeanList() {
        return beanList;
    }

    /**
     * Stores the caller's list reference without copying it. It stays null until this is called,
     * and later changes to the passed list show through getBeanList.
     */
    public void setBeanList(List<CommonBean> beanList) {
        this.beanList = beanList;
    }
}
