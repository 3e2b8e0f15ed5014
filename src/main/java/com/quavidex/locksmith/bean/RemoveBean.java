/*
 * Pairs a device MAC string with an int removal code; the constructor sets both, and setters can
 * replace either.
 */
package com.quavidex.locksmith.bean;

public class RemoveBean {

    public RemoveBean(String removeMac, int removeWhat) {
        this.removeMac = removeMac;
        this.removeWhat = removeWhat;
    }

    private String removeMac;
    private int removeWhat;

    public String getRemoveMac() {
        return removeMac;
    }

    public void setRemoveMac(String removeMac) {
        this.removeMac = removeMac;
    }

    public int getRemoveWhat() {
        return removeWhat;
    }

    public void setRemoveWhat(int removeWhat) {
        this.removeWhat = removeWhat;
    }
}
