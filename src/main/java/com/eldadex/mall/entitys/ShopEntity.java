package com.eldadex.mall.entitys;

// The cart record created by adding a product to the cart.
public class ShopEntity {
    private String id;

    public String getId() {
        return id;
    }
}
