package com.fenbetor.palmhospital.bean;

/**
 * A doctor of the health education page. HealthEduDoctorsAdapter, which shows it, is not
 * in the first commit; its fields come with that adapter.
 */
public class HealthEduDoctor {
}
