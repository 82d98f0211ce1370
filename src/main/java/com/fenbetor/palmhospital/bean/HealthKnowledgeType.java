/*
 * Read-only pair of an article type code and its display name.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A health knowledge article type.
 */
public class HealthKnowledgeType {
    private String articletype;
    private String articletypename;

    public String getArticletype() {
        return articletype;
    }

    public String getArticletypename() {
        return articletypename;
    }
}
