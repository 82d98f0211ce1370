/*
 * Mutable holder of five text fields for a patient without a card, each with a getter and setter.
 */
package com.fenbetor.palmhospital.bean;

/**
 * Patient details of an appointment made without a card; its fields are sent as request keys.
 */
public class NoCardAppoint {
    private String name;
    private String phone;
    private String sex;
    /**
     * Age and birthDay are set separately; nothing here derives one from the other or checks that
     * they agree.
     */
    private String age;
    /**
     * Stored as given; no date format is enforced.
     */
    private String birthDay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }
}
