/*
 * Holds a province as an OcrArea together with its cities; the city list starts empty rather than
 * null.
 */
package com.fenbetor.palmhospital.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province with the cities under it.
 */
public class OcrAreaProvince extends OcrArea {
    private List<OcrAreaCity> children = new ArrayList<OcrAreaCity>();

    public List<OcrAreaCity> getChildren() {
        return children;
    }

    public static class OcrAreaCity extends OcrArea {
    }
}
