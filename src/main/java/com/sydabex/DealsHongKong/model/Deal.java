/*
 * One deal that Simple XML reads from a dealItem element, used by the deal, favorites and trending
 * lists. Every element is optional: a missing int stays 0 and a missing string stays null.
 */
package com.sydabex.DealsHongKong.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dealItem")
public class Deal {
    @Element(name = "id", required = false)
    public int id;

    @Element(name = "imageURL", required = false)
    public String imageURL;

    @Element(name = "expired", required = false)
    public String expired;

    /**
     * DDS and dds are separate fields because XML element names are case-sensitive, so each tag
     * fills only its own field.
     */
    @Element(name = "DDS", required = false)
    public String DDS;

    @Element(name = "term", required = false)
    public String term;

    @Element(name = "dds", required = false)
    public String dds;

    @Element(name = "originalPrice", required = false)
    public String originalPrice;

    @Element(name = "discountPrice", required = false)
    public String discountPrice;

    @Element(name = "dealText", required = false)
    public String dealText;

    @Element(name = "rank", required = false)
    public int rank;

    @Element(name = "bought", required = false)
    public int bought;

}
