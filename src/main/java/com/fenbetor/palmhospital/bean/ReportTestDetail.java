/*
 * Holds one result line of a lab report. A plain test uses the project, result, unit, normal value
 * and range fields, while a culture line uses the antibiotic, bacterium and sensitivity fields.
 * Nothing here checks which set is present.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One line of a test report: a test value, or a drug sensitivity of a culture.
 */
public class ReportTestDetail {
    private String projectName;
    private String inspectionResult;
    private String inspectionUnit;
    private String normalValue;
    private String referenceRange;
    private String antibioticName;
    private String bacterialName;
    private String drugSensitivityResult;

    public String getProjectName() {
        return projectName;
    }

    public String getInspectionResult() {
        return inspectionResult;
    }

    public String getInspectionUnit() {
        return inspectionUnit;
    }

    /**
     * Kept apart from referenceRange; both are returned exactly as given, with no parsing.
     */
    public String getNormalValue() {
        return normalValue;
    }

    public String getReferenceRange() {
        return referenceRange;
    }

    public String getAntibioticName() {
        return antibioticName;
    }

    public String getBacterialName() {
        return bacterialName;
    }

    public String getDrugSensitivityResult() {
        return drugSensitivityResult;
    }
}
