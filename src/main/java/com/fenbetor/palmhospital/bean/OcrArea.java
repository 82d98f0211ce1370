package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * An area whose social security card can be read by OCR; shadeImage is the URL of its card outline.
 */
public class OcrArea implements Serializable {
    private String areaName;
    private String areaCode;
    private String shadeImage;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getShadeImage() {
        return shadeImage;
    }
}
