/*
 * Wraps a dealList root element; its dealItem children sit directly under the root and are read
 * inline into deals.
 */
package com.sydabex.DealsHongKong.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dealList")
public class FavoriteList {
    @ElementList(inline = true)
    public List<Deal> deals;

}
