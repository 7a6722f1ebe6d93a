/*
 * Full details of one deal, filled from the dealItem element inside DealDetailResponse. The class
 * has no Root annotation, so its element name comes from that field. Every element is optional:
 * missing numbers stay 0 and missing strings stay null.
 */
package com.sydabex.DealsHongKong.model;

import org.simpleframework.xml.Element;

public class DealDetail {

    @Element(name = "id", required = false)
    public int id;

    @Element(name = "imageURL", required = false)
    public String imageURL;

    @Element(name = "dealText", required = false)
    public String dealText;

    @Element(name = "shopName", required = false)
    public String shopName;

    @Element(name = "expiry", required = false)
    public String expiry;

    @Element(name = "originalPrice", required = false)
    public String originalPrice;

    @Element(name = "discountPrice", required = false)
    public String discountPrice;

    /**
     * savings is parsed as an int, while both prices stay raw strings.
     */
    @Element(name = "savings", required = false)
    public int savings;

    @Element(name = "dealSite", required = false)
    public String dealSite;

    @Element(name = "dealDetails", required = false)
    public String dealDetails;

    /**
     * When lng or lat is absent it reads as 0.0, which looks the same as a real zero coordinate.
     */
    @Element(name = "lng", required = false)
    public double lng;

    @Element(name = "lat", required = false)
    public double lat;

    @Element(name = "phone", required = false)
    public String phone;

    @Element(name = "location", required = false)
    public String location;

}
