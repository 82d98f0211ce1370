/*
 * A Health record for one hospital stay: start and end time, discharge department and director
 * doctor. It also holds three lists, for discharge diagnoses, allergies and operations. The lists
 * have no initializers or setters and stay null unless filled by reflection, so readers must check
 * for null before iterating.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;
import java.util.List;

/**
 * 健康档案 住院病案
 */
public class HealthZyBa extends Health {
    private String startTime;
    private String endTime;
    private String outDeptName;
    private String directorDoctorName;
    private List<DisChargedMedical> dischargedMedicals;
    private List<AllergicMedicals> allergicMedicals;
    private List<OperationMedicals> operationMedicals;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOutDeptName() {
        return outDeptName;
    }

    public String getDirectorDoctorName() {
        return directorDoctorName;
    }

    public List<DisChargedMedical> getDischargedMedicals() {
        return dischargedMedicals;
    }

    public List<AllergicMedicals> getAllergicMedicals() {
        return allergicMedicals;
    }

    public List<OperationMedicals> getOperationMedicals() {
        return operationMedicals;
    }

    /**
     * 出院病历
     */
    public static class DisChargedMedical implements Serializable {
        private String diagnosis;
        private String result;

        public String getDiagnosis() {
            return diagnosis;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * 过敏病历
     */
    public static class AllergicMedicals implements Serializable {
        private String allergicName;
        private String allergicSource;
        private String allergicDetail;
        private String allergicDate;

        public String getAllergicName() {
            return allergicName;
        }

        public String getAllergicSource() {
            return allergicSource;
        }

        public String getAllergicDetail() {
            return allergicDetail;
        }

        public String getAllergicDate() {
            return allergicDate;
        }
    }

    /**
     * 手术病历
     */
    public static class OperationMedicals implements Serializable {
        private String className;
        private String bodyPartName;
        private String anesthesiologist;
        private String anesthesiaName;
        private String startDate;

        public String getClassName() {
            return className;
        }

        public String getBodyPartName() {
            return bodyPartName;
        }

        public String getAnesthesiologist() {
            return anesthesiologist;
        }

        public String getAnesthesiaName() {
            return anesthesiaName;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
