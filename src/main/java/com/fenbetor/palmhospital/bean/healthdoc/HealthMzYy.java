/*
 * A Health record for one outpatient medicine: its name, type, dose per use, total units and
 * specification. All are read-only text, and no units are parsed or checked here.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 门诊用药记录
 */
public class HealthMzYy extends Health {
    private String medicineName;
    private String medicineTypeName;
    private String medUseDose;
    private String totalUnits;
    private String medSpecifications;

    public String getMedicineName() {
        return medicineName;
    }

    public String getMedicineTypeName() {
        return medicineTypeName;
    }

    public String getMedUseDose() {
        return medUseDose;
    }

    public String getTotalUnits() {
        return totalUnits;
    }

    public String getMedSpecifications() {
        return medSpecifications;
    }
}
