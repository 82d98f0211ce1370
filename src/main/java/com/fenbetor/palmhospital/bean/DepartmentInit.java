/*
 * Holds a list of departments, one chosen department and the clinic items that go with it, each
 * read through getters. Only firstDepartment can be replaced by a setter. The two lists come back
 * as the same objects the class holds, so callers change them in place. The nested Department and
 * ClinicItem are Serializable value holders. Their ids and names have no setters, while intro
 * (and, for Department, team, picUrl and selected) can be changed after construction.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The departments of the hospital, the one shown first and its clinic items.
 */
public class DepartmentInit {
    /**
     * Has no initializer and no setter, so unlike the clinic item list it is null on a new object
     * until assigned, and callers of getDepartmentList must handle null.
     */
    private List<Department> departmentList;
    private Department firstDepartment;
    /**
     * Starts as an empty ArrayList, so a new object yields an empty list rather than null for its
     * clinic items.
     */
    private List<ClinicItem> firstDepartmentClinicItemList = new ArrayList<ClinicItem>();

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public Department getFirstDepartment() {
        return firstDepartment;
    }

    public void setFirstDepartment(Department firstDepartment) {
        this.firstDepartment = firstDepartment;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing items here changes this
     * object's state.
     */
    public List<ClinicItem> getFirstDepartmentClinicItemList() {
        return firstDepartmentClinicItemList;
    }

    /**
     * A department.
     */
    public static class Department implements Serializable {
        private String departmentId;
        private String name;
        private String intro;
        private String team;
        private String picUrl;
        /**
         * Plain mutable flag; Department does not override equals, so changing it has no effect on
         * how instances compare.
         */
        private boolean selected;

        public String getDepartmentId() {
            return departmentId;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A clinic item (诊疗项目) of a department.
     */
    public static class ClinicItem implements Serializable {
        private String itemId;
        private String name;
        private String intro;

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
