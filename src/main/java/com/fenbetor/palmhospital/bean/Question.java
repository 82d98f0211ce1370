/*
 * Groups FAQ entries under a theme with its index. Each QuetionDetail holds one question title and
 * its answer.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * One FAQ theme with its questions.
 */
public class Question {
    private String index;
    private String themeName;
    private List<QuetionDetail> list;

    public String getIndex() {
        return index;
    }

    public String getThemeName() {
        return themeName;
    }

    /**
     * Returns the held list itself. It stays null unless filled by reflection, since it has no
     * initializer or setter.
     */
    public List<QuetionDetail> getList() {
        return list;
    }

    /**
     * A question and its answer.
     */
    public static class QuetionDetail {
        private String title;
        private String answer;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
