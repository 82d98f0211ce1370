/*
 * Binds fourteen constant names to distinct six-digit code strings. They are final String
 * constants, so compare them with equals rather than ==.
 */
package com.fenbetor.palmhospital.config;

public class HospitalConfig {
    public static final String JLDXBQEDYYY = "130000";
    public static final String CDDSYY = "510101";
    public static final String CYFY = "130821";
    public static final String GXYKD = "450102";
    public static final String GXNNFYBJY = "450101";
    public static final String GXWZRMYY = "450401";
    public static final String QDTNBYY = "370202";
    public static final String ZZKFQYY = "350681";
    public static final String FZLYXYY = "350601";
    public static final String LCXYY = "350801";
    public static final String XYFYBJY = "350322";
    public static final String SMDYYY = "350402";
    public static final String SDJNSY = "370100";
    public static final String GXYDLDYY = "530000";
}
