/*
 * Icon table that keeps its entries in insertion order, with a flag telling whether its icons may
 * be loaded lazily.
 */
package dravarel.intellij.extratci;

import java.util.LinkedHashMap;

public class IconMap<K, V> extends LinkedHashMap<K, V> {

    private boolean lazyLoad = false;

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }
}
