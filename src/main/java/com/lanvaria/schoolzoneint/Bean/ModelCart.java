/*
 * Holds one cart line: a product, its quantity and a school ID, with the product ID taken from the
 * product itself.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * model class for cart
 */
public class ModelCart {

    private String _id;///product id
    private String school_id;///school id
    private int quantity;  //quantity
    private ModelProducts product;   ///product

    public String getSchool_id() {
        return school_id;
    }

    public ModelProducts getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductID() {
        return _id;
    }


    public void setSchool_id(String id) {
        school_id = id;

    }

    /**
     * Copies the product's ID into _id, so getProductID() follows the last product set; a null
     * argument throws NullPointerException.
     */
    public void setProduct(ModelProducts products) {
        this.product = products;
        this._id = products.getProductId();
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


}
