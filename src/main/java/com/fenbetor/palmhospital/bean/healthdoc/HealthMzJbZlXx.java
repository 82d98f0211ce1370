/*
 * A Health record for one outpatient visit: organization, department, doctor and title, and the
 * diagnosed disease. beanList, a list of CommonBean rows, is the only settable field. It stays
 * null until set, so any reader must cope with null.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import com.fenbetor.palmhospital.bean.CommonBean;

import java.util.List;

/**
 * 健康档案 门诊诊疗信息
 */
public class HealthMzJbZlXx extends Health {
    private String organizationName;
    private String jiuzhenDepartment;
    private String doctorName;
    private String doctorTitle;
    private String diagnosisDiseaseName;
    // 展示用的标签行，由 HealthPageOperator 在解析后填入
    private List<CommonBean> beanList;

    public String getOrganizationName() {
        return organizationName;
    }

    public String getJiuzhenDepartment() {
        return jiuzhenDepartment;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getDiagnosisDiseaseName() {
        return diagnosisDiseaseName;
    }

    public List<CommonBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CommonBean> beanList) {
        this.beanList = beanList;
    }
}
