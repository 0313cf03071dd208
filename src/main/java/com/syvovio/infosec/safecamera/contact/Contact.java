package com.syvovio.infosec.safecamera.contact;

/**
 * A list entry with a display name, a phone number and a selection flag. ContactAdapter draws the
 * entry blue when the flag is set and gray otherwise.
 */
public class Contact {

    private String name;
    private String number;
    private boolean selected;

    /**
     * @return the name
     */
    public String getName() {

        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {

        this.name = name;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    /**
     * @return the number
     */
    public String getNumber() {

        return number;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(String number) {

        this.number = number;
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {

        return selected;
    }

}
