/*
 * Gson maps a cart reply onto this type: a list of cart lines with product, cover image, currency,
 * price and quantity, an Address list and a Response status. Every setter returns its own object,
 * so a list or a line can be filled by chained calls.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelCartList {

    /**
     * Annotation keys such as CartList and Cover_image must match the JSON spelling exactly;
     * missing keys leave lists null and numbers 0.
     */
    @SerializedName("CartList")
    public List<Cartlist> cartlist;

    @SerializedName("Address")
    public List<Address> address;

    @SerializedName("Response")
    public Response response;

    public List<Cartlist> getCartlist() {
        return cartlist;
    }

    public ModelCartList setCartlist(List<Cartlist> cartlist) {
        this.cartlist = cartlist;
        return this;
    }

    public List<Address> getAddress() {
        return address;
    }

    public ModelCartList setAddress(List<Address> address) {
        this.address = address;
        return this;
    }

    public Response getResponse() {
        return response;
    }

    public ModelCartList setResponse(Response response) {
        this.response = response;
        return this;
    }

    public static class Cartlist {

        /**
         * cid is an int while pid is a string, so the two IDs are read from differently typed JSON
         * values.
         */
        @SerializedName("cid")
        public int cid;

        @SerializedName("pid")
        public String pid;

        @SerializedName("Product")
        public String product;

        @SerializedName("Cover_image")
        public String coverImage;

        @SerializedName("Currency")
        public String currency;

        /**
         * Whole-number price; Gson cannot read a fractional JSON value such as 12.5 into this int
         * and fails the parse.
         */
        @SerializedName("Price")
        public int price;

        @SerializedName("Quantity")
        public int quantity;


        public int getCid() {
            return cid;
        }

        public Cartlist setCid(int cid) {
            this.cid = cid;
            return this;
        }

        public String getPid() {
            return pid;
        }

        public Cartlist setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public String getProduct() {
            return product;
        }

        public Cartlist setProduct(String product) {
            this.product = product;
            return this;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public Cartlist setCoverImage(String coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public String getCurrency() {
            return currency;
        }

        public Cartlist setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public int getPrice() {
            return price;
        }

        public Cartlist setPrice(int price) {
            this.price = price;
            return this;
        }

        public int getQuantity() {
            return quantity;
        }

        public Cartlist setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }
    }

    /**
     * Declares no fields, so each element of the Address array becomes an empty object and only
     * the list size carries over.
     */
    public static class Address {

    }

    /**
     * No getters here: callers read reason and responseval directly.
     */
    public static class Response {

        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;
    }
}
