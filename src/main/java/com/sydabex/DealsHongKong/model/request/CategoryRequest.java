/*
 * Category request that adds no fields of its own to DealsHKRequest.
 */
package com.sydabex.DealsHongKong.model.request;

public class CategoryRequest extends DealsHKRequest {
}
