// Stands in for AndroidAutoSize's settings (me.jessyan.autosize.AutoSizeConfig).
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * Keeps only the units settings here.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
