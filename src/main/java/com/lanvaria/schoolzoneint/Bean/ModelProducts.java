package com.lanvaria.schoolzoneint.Bean;

/**
 * A fundraising shop product, read from the fundraiser's "products" JSON. CartOperations stores it
 * in the cart table as Gson JSON and reads it back, so the field names are its stored form.
 */
public class ModelProducts {

    private String productId;
    private String productName;
    private String productPrice;
    private String productMaxOrder;
    private String productDesc;
    private String productImage;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductMaxOrder(String productMaxOrder) {
        this.productMaxOrder = productMaxOrder;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
