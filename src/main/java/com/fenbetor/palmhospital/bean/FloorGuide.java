/*
 * Holds the building list and the floors of the first building, with a nested Construction type
 * carrying a mutable selected flag and a read-only ConstructionFloor type. Neither list has a
 * setter, and both getters return the held list itself.
 */
package com.fenbetor.palmhospital.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings of the hospital and the floors of the first one.
 */
public class FloorGuide {
    /**
     * No initializer and no setter, so this is null on a new object until assigned.
     */
    private List<Construction> construction;
    /**
     * Starts empty rather than null; the getter returns this same list, so callers fill or clear
     * it in place.
     */
    private List<ConstructionFloor> firstConstructionFloor = new ArrayList<ConstructionFloor>();

    public List<Construction> getConstruction() {
        return construction;
    }

    public List<ConstructionFloor> getFirstConstructionFloor() {
        return firstConstructionFloor;
    }

    /**
     * A building.
     */
    public static class Construction {
        private String constructionId;
        private String name;
        /**
         * Only mutable field of Construction, so the id and name stay fixed while the flag is
         * toggled.
         */
        private boolean selected;

        public String getConstructionId() {
            return constructionId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A floor of a building.
     */
    public static class ConstructionFloor {
        private String floorName;
        private String intro;
        /**
         * A text value only; nothing here loads or checks the map it refers to.
         */
        private String navPic; // 楼层地图

        public String getFloorName() {
            return floorName;
        }

        public String getIntro() {
            return intro;
        }

        public String getNavPic() {
            return navPic;
        }
    }
}
