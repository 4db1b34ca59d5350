// Stands in for AndroidAutoSize's units settings (me.jessyan.autosize.unit.UnitsManager).
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public boolean isSupportDP() {
        return supportDP;
    }
}
