package com.fenbetor.common.inject;

/**
 * Finds a resource id by its name, through the R class of the package given to init (for
 * example R.layout.login_activity for getResourceId(mLayout, "login_activity")).
 */
public class ResourceHelper {

    public static final String mLayout = "layout";
    public static final String mID = "id";
    public static final String mDrawable = "drawable";

    private static String packageName;

    private static ResourceHelper instance;

    private ResourceHelper() {
    }

    /**
     * 初始化，packageName 为 R 类所在的包名
     */
    public static void init(String packageName) {
        ResourceHelper.packageName = packageName;
    }

    public static synchronized ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * Returns the id of the resource of this type and name, or 0 when there is none.
     */
    public int getResourceId(String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
