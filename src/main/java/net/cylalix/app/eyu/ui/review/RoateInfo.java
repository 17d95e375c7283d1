/*
 * Serializable holder pairing an int id with an int roate value, set through the constructor and
 * then read or changed through plain getters and setters.
 */
package net.cylalix.app.eyu.ui.review;

import java.io.Serializable;

public class RoateInfo implements Serializable {

    private int id;
    private int roate;


    public RoateInfo(int id, int roate) {
        super();
        this.id = id;
        this.roate = roate;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoate() {
        return roate;
    }

    public void setRoate(int roate) {
        this.roate = roate;
    }
}
