/*
 * User settings read from an entries root: the newsletter and lang strings, an error flag, several
 * named boolean flags, and fb. Every element is optional, so a missing flag reads as false and a
 * missing string as null.
 */
package com.sydabex.DealsHongKong.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class SettingResponse {
    @Element(name = "newsletter", required = false)
    public String newsletter;
    /**
     * Because error defaults to false, only an explicit error element in the response sets it.
     */
    @Element(name = "error", required = false)
    public boolean error;
    @Element(name = "lang", required = false)
    public String lang;
    @Element(name = "tech", required = false)
    public boolean tech;
    @Element(name = "health", required = false)
    public boolean health;
    @Element(name = "food", required = false)
    public boolean food;
    @Element(name = "home", required = false)
    public boolean home;
    @Element(name = "fashion", required = false)
    public boolean fashion;
    @Element(name = "travel", required = false)
    public boolean travel;
    @Element(name = "activities", required = false)
    public boolean activities;
    @Element(name = "fb", required = false)
    public boolean fb;

}
