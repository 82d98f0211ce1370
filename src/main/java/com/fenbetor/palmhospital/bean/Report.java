package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A test or imaging report of the list; originJson keeps its raw JSON, which the detail requests send back.
 */
public class Report implements Serializable {
    private String projectName;
    private String inspectionType;
    private String imageCheckDate;
    private String originJson;

    public String getProjectName() {
        return projectName;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public String getImageCheckDate() {
        return imageCheckDate;
    }

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }
}
