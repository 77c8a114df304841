package com.wellelor.voiceback.beans;

import java.io.Serializable;

/**
 * One express-menu item: the RotorFunction class it runs and the name it shows.
 */
public class RotorBean implements Serializable {
    public String itemClassName;
    public String itemName;
    public boolean isSelectItem;
}
